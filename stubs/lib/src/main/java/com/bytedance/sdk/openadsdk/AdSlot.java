// Stand-in for the Pangle ad SDK (not served by any registry here): an ad request: code id, size, type and count.
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for. */
public class AdSlot {
    public static final int TYPE_BANNER = 1;

    private String codeId;
    private boolean supportDeepLink;
    private int width, height, nativeAdType, adCount;

    public String getCodeId() {
        return codeId;
    }

    /** Builds an {@link AdSlot}. */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setNativeAdType(int type) {
            slot.nativeAdType = type;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
