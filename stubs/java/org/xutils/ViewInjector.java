/*
 * Stand-in for xUtils 3's view injector (xUtils is not served on Maven Central).
 * Here: inject(handler, view) binds nothing; the project's download callbacks carry no injected
 * fields, they only pass the view along.
 */
package org.xutils;

import android.view.View;

public class ViewInjector {

    public void inject(Object handler, View view) {
    }
}
