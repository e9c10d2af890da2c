/*
 * Stand-in for the push service's answer to a command: a() the command, b() its arguments, c() the
 * result code (0 is success).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private final String mCommand;
    private final ArrayList<String> mArguments;
    private final long mResultCode;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        mCommand = command;
        mArguments = new ArrayList<>(arguments);
        mResultCode = resultCode;
    }

    public String a() {
        return mCommand;
    }

    public List<String> b() {
        return mArguments;
    }

    public long c() {
        return mResultCode;
    }

    @Override
    public String toString() {
        return "command=" + mCommand + ", arguments=" + mArguments + ", resultCode=" + mResultCode;
    }
}
