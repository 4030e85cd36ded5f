// Stand-in for the GrowingIO SDK's @Instrumented marker (not served by any registry): the SDK's build
// plugin tags the methods and classes it instrumented with it; it has no effect at run time.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
