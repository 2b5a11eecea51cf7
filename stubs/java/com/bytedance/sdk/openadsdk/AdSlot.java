// Stand-in for Bytedance's ad SDK (com.bytedance.sdk.openadsdk): an ad request's settings.
package com.bytedance.sdk.openadsdk;

/**
 * The settings are stored but nothing reads them back, unlike the SDK's AdSlot, which has
 * getCodeId and getAdCount.
 */
public class AdSlot {
    private String codeId;
    private int width;
    private int height;
    private int adCount;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
