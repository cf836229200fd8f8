// Stand-in for the JusTalk SDK's client state (a sign-in service that can't be had here): 2 means logged in.
package com.justalk.cloud.lemon;

public class MtcCli {

    private static int state = 0;

    public static int Mtc_CliGetState() {
        return state;
    }

    public static void Mtc_CliSetState(int newState) {
        state = newState;
    }
}
