/*
 * Builds SOAP request bodies. The payload is serialized with Gson and signed with Utils.getMd5
 * over that JSON joined with Common.md5Key. It is then wrapped in a RequestBean and embedded as
 * JSON text in a SOAP envelope.
 */
package com.evnofen.restructure.commom.util;

import com.fastlib.utils.Utils;
import com.google.gson.Gson;
import com.evnofen.agent.Common;
import com.evnofen.restructure.commom.bean.RequestBean;

/**
 * @interpretation 网络工具
 */
public class RequestUtil {

    /**
     * 将传入的对象封装成JSON，并用JSON加密钥后的MD5作为“signMsg”字段的值。实质就是把对象post的json中加上签名，再包装成SOAP报文
     *
     * @param method SOAP 方法名
     */
    public static <T> byte[] translateSOAPJson(String method, T t) {
        // The digest covers only the payload's JSON, so the later serialization of riskAppContent
        // must produce the same text for the signature to match.
        String signMsg = Utils.getMd5(new Gson().toJson(t) + Common.md5Key, false);
        RequestBean<T> bean = new RequestBean<>();
        bean.riskAppHeader.signMsg = signMsg;
        bean.riskAppContent = t;
        String content = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:cxf=\"https://cxf.spring.core.sinosoft.com/\">\n<soapenv:Header/>\n<soapenv:Body>\n<cxf:%s>\n" +
                "<!--Optional:-->\n" +
                "<requestParam>%s</requestParam>\n" +
                "</cxf:%s>\n" +
                "</soapenv:Body>\n" +
                "</soapenv:Envelope>";

        // The method name fills both the opening and the closing operation tag.
        String json = String.format(content, method, new Gson().toJson(bean), method);
        // Calling getBytes() with no charset uses the platform default, which is UTF-8 on Android.
        return json.getBytes();
    }

}
