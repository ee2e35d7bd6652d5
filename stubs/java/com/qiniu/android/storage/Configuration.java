// 代替七牛 SDK 的 Configuration（云存储用不了）：选项照收，本地存放用不到
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public class Configuration {

    /**
     * The setters ignore their arguments, unlike Qiniu's Builder, which applies timeouts, HTTPS
     * and zone.
     */
    public static class Builder {
        public Builder connectTimeout(int timeout) {
            return this;
        }

        public Builder responseTimeout(int timeout) {
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder useConcurrentResumeUpload(boolean concurrent) {
            return this;
        }

        public Builder concurrentTaskCount(int count) {
            return this;
        }

        public Builder zone(FixedZone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
