// Stand-in for the mediation SDK's logger, which is not fetched here: prints the tag, the
// calling method's name and the message to standard output.
package com.ironsource.mediationsdk.logger;

public enum IronLog {
    INTERNAL, ADAPTER_CALLBACK;

    public void verbose(String message) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        System.out.println(name() + " " + method + ": " + message);
    }
}
