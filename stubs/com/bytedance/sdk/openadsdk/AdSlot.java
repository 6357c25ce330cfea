package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK's ad request, which no registry serves. */
public class AdSlot {
    final String codeId;
    final int orientation;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        orientation = builder.orientation;
    }

    /**
     * Keeps only the code id and orientation; the SDK's builder has many more request settings.
     */
    public static class Builder {
        private String codeId;
        private int orientation;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
