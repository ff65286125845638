package com.zennolor.BleLight.comm;

/**
 * 通信状态枚举。
 *
 */
public enum CommStatus {
    /** 请求成功。*/
    SUCCESS,
    /** JSON解析错误*/
    FAILURE_JSON_FORMAT,
    /** Bin文件处理出错。 */
    FAILURE_JSON_BIN_ERR,
    /** 用户登录错误。（session失效） */
    FAILURE_SESSION_EXPIRES,
    /** 查询失败。 */
    FAILURE_NO_RESPONSE,
    /** 网关正在升级过程中。*/
    FAILURE_GW_UPDATE,
    /** 同一网关，登录太过频繁。 */
    FAILURE_LOGIN_FREQUENTLY,
    /** 网关进行重要工作，拒绝其它通信。*/
    FAILURE_BUSY,
    /** 用户在最大用户数之外。*/
    FAILURE_USER_LIMIT,
    /** 网关内部错误。*/
    FAILURE_INTERNAL,
    /** 有其它授权用户进行同步处理中。*/
    FAILURE_SETTING_LOCK,
    /** 参数错误。*/
    FAILURE_PARAMETERS_ERR,
    /** 有升级文件或配置文件正在使用中。*/
    FAILURE_FILE_PERMISSION,
    /** 升级文件或配置文件传送失败。*/
    FAILURE_FILE_UPLOAD,
    /** 网络超时。 */
    FAILURE_TIMEOUT,
    /** 网络请求被取消。*/
    FAILURE_CANCELED,
    /** 未确定错误。 */
    FAILURE_KNOWN 
}
