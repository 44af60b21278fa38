package com.prividor;

import unnamed.AppService;

/**
 * Service class that PrividorApplicationBase.getServiceClass reports to the platform.
 */
public class PrividorService extends AppService {
}
