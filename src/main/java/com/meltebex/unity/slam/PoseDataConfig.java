package com.meltebex.unity.slam;

/**
 * 配置使用哪些位姿相关的API
 */
public enum PoseDataConfig {
    /**
     * 仅导出功能，仅将AR系统跟踪到的位姿导出到unity中
     */
    ONLY_EXPORT,

    /**
     * 仅导入功能，仅导入unity的位姿信息到AR系统中
     */
    ONLY_IMPORT,

    /**
     * 导入+导出均开启
     */
    ALL,

    /**
     * 导入+导出均不开启
     */
    NONE
}
