package com.evtarix.base.driver.model

import androidx.annotation.Keep

/**
 * Kept from shrinking so property names still match the serialized field names when parsed.
 */
@Keep
class NoticeListModel{
    var counts = 0
    var notices = arrayListOf<NoticeListItem>()
    companion object {
        //正文类型
        var CONTENTTYPE_TEXT = "text" //文本
        var CONTENTTYPE_HTML = "html" //H5页面
        //是否过期
        var EXPIRED_TRUE = true //过期
        // Unlike EXPIRED_TRUE this is val and cannot be reassigned.
        val EXPIRED_FALSE = false //未过期
        //公告类型
        var NOTICETYPE_NORMAL = "normal" //普通公告
        var NOTICETYPE_ACTIVITY = "activity" //活动公告
        //阅读状态
        var NOT_READ = "NOT_READ"
        var ALREADY_READ = "ALREADY_READ"
    }
    @Keep
    class NoticeListItem{
        var noticeId : Int? = null //公告Id
        var driverId : Int? = null //司机Id
        var title : String = "" //消息标题
        var subTitle : String = "" //公告副标题内容
        var banner : String = ""  //banner图片地址
        var contentType : String = ""//正文类型[text -文本 ， html - H5页面]
        var content : String = ""//公告正文 ， 如果为html类型则为V5的url
        var readStatus : String = ""//是否阅读 [NOT_READ-「未读」 ，  ALREADY_READ「已读」]
        /**
         * Defaults to false, so an item without this field counts as not expired.
         */
        var expired : Boolean = false //是否过期 [true - 过期 , false -未过期]
        var noticeType : String = ""//公告类型[normal - 普通公告  , activity - 活动公告]
        var pageUrl : String = ""//活动页面地址
        var createTime : String = ""//公告创建时间
    }
}
