// Stand-in for the ad SDK's ad request (ad services are not rebuilt): the slot keeps its code id.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    final String mCodeId;

    private AdSlot(String codeId) {
        mCodeId = codeId;
    }

    public static class Builder {

        private String mCodeId;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        /**
         * This stub drops the value, as it does in every setter except setCodeId; the SDK's
         * builder keeps these settings in the slot it builds.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(mCodeId);
        }
    }
}
