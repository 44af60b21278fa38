package com.prividor;

import unnamed.AppContext;

/**
 * Service class that PrividorApplicationBase.getServiceClass reports to the platform.
 */
public class PrividorService extends AppContext {
}
