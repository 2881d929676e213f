// Stand-in for outside code (the ad service's client, which is not rebuilt here): an ad request.
// No ad is served, so its targeting is not kept.
package com.google.android.gms.ads;

import java.util.Date;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int GENDER_FEMALE = 2;

    public static final class Builder {

        public Builder setGender(int gender) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
