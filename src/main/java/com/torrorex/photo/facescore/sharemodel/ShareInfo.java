package com.torrorex.photo.facescore.sharemodel;

/**
 * A share entry as the share screens build it: its ShareChannel code, title string and icon drawable.
 */
public class ShareInfo {
    public int channel;
    public int titleRes;
    public int iconRes;

    public ShareInfo(int channel, int titleRes, int iconRes) {
        this.channel = channel;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }


    /**
     * Codes run 0 to 8 in declaration order. Keep them unique when adding a channel.
     */
    public enum ShareChannel {
        SAVE(0x00),
        COMMUNITY(0x01),
        WECHAT(0x02),
        FRIENDS(0x03),
        FACEBOOK(0x04),
        TWITTER(0x05),
        INSTAGRAM(0x06),
        MORE(0x07),
        GIFT(0x08);

        public int code;

        ShareChannel(int code) {
            this.code = code;
        }
    }
}
