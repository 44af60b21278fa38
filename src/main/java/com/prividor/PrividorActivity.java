package com.prividor;

import unnamed.TorActivity;

/**
 * Main screen class; PrividorApplicationBase.getMainClass returns this type.
 */
public class PrividorActivity extends TorActivity {
}
