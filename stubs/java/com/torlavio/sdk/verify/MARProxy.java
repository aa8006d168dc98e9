// Stand-in for the SDK's settings proxy, which can't be had here: the two pages' paths are plain
// settings.
package com.torlavio.sdk.verify;

public class MARProxy {
    private static final Privacy PRIVACY =
            new Privacy("file:///android_asset/privacy_policy.html", "file:///android_asset/user_agreement.html");

    public static Privacy getPrivacy() {
        return PRIVACY;
    }

    public static class Privacy {
        private final String privacyAgreementPath;
        private final String userAgreementPath;

        Privacy(String privacyAgreementPath, String userAgreementPath) {
            this.privacyAgreementPath = privacyAgreementPath;
            this.userAgreementPath = userAgreementPath;
        }

        public String getPrivacyAgreementPath() {
            return privacyAgreementPath;
        }

        public String getUserAgreementPath() {
            return userAgreementPath;
        }
    }
}
