package com.jd.dh.app.config;

/**
 * @ClassName: ReactModuleConfig
 * @Description: react native module debug加载 配置类，如需在线上加载本地离线模块，
 * 请修改这里的配置进行debug
 */
public class ReactModuleConfig {

    public enum RNModule {
        //需要debug 加载本地离线模块将其配置成true,线上模块请保持为false
        JDReactPrescriptionModule(false);

        private boolean debugFlag;

        /**
         * The flag is fixed per constant at declaration and never changes at runtime.
         */
        RNModule(boolean isDebugFlag) {
            this.debugFlag = isDebugFlag;
        }

        public boolean isDebugFlag() {
            return debugFlag;
        }
    }

    /**
     * 获取该模块是否需要加载调试
     *
     * @param module
     * @return
     */
    public static boolean getRNModuleDebugFlag(RNModule module) {
        // Always returns false whatever the module's debugFlag is, so local debug loading stays
        // off even when an entry is set to true.
        return false;
    }

}
