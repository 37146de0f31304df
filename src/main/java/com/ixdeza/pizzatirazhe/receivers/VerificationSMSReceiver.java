/*
 * Scans incoming SMS broadcasts for a fixed activation-code prefix. When the prefix is found, it
 * parses the four digits that follow and passes the number to the application's
 * notifyCodeReceived. Each PDU in the broadcast is decoded and checked on its own.
 */
package com.ixdeza.pizzatirazhe.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ixdeza.pizzatirazhe.MyApplication;

public class VerificationSMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] pdusObj = (Object[]) bundle.get("pdus");

            SmsMessage[] smsMessage = new SmsMessage[pdusObj.length];
            for (int index = 0; index < smsMessage.length; ++index) {
                // From API 23 the PDU is decoded with the "format" extra (3gpp or 3gpp2) that the
                // broadcast carries. Older devices use the single-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String format = bundle.getString("format");
                    smsMessage[index] = SmsMessage.createFromPdu((byte[]) pdusObj[index], format);
                } else smsMessage[index] = SmsMessage.createFromPdu((byte[]) pdusObj[index]);

                smsMessage[index].getOriginatingAddress();
                String msgBody = smsMessage[index].getDisplayMessageBody();
                if (msgBody.contains("\u06a9\u062f \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0634\u0645\u0627: ")) {
                    // A body too short to hold four characters after the prefix, or non-digits in
                    // that span, throws inside this block, and that message is skipped. For
                    // example, a body ending in the prefix followed by "4821 thanks" yields 4821.
                    try {
                        // the code is the four digits that follow the 18-character prefix
                        int start = msgBody.indexOf("\u06a9\u062f \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0634\u0645\u0627: ") + 18;
                        int code = Integer.valueOf(msgBody.substring(start, start + 4)).intValue();
                        MyApplication.getInstance().notifyCodeReceived(code);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
