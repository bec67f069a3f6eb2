/*
 * Application class for this app; it adds nothing to the ExtApplication base it inherits.
 */
package com.evvato.goodscustcalc;

import com.albeza.common.ExtApplication;

public class CustomApplication extends ExtApplication
{
}
