package tv.athena.imageloader.api

/**
 * 请求管理
 */
interface IRequestManager
