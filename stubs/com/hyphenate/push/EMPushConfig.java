// Stand-in for the Hyphenate push configuration, written from this app's calls:
// new EMPushConfig.Builder(context).enableMiPush(id, key).build(). The stand-in has no push
// channel, so the configuration carries nothing.
package com.hyphenate.push;

import android.content.Context;

public class EMPushConfig {

    private EMPushConfig() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder enableMiPush(String appId, String appKey) {
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig();
        }
    }
}
