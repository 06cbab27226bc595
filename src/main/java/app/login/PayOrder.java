/*
 * Holds the fields of a payment order, filled by setters and read back by getters; setProductId,
 * setChannel, setOrderId and setSign return this so calls can be chained. payType starts at 1,
 * remark and extra2 start empty, and the constructor fills deviceModel.
 */
package app.login;

import android.os.Build;

public class PayOrder {
    private String productId;                // 商品id渠道
    private String channel ;
    private String extra ;                   // 额外参数对应单号
    private int payType = 1;
    private String callbackUrl;              // 通知回调地址
    private String notifyUrl;                // 通知回调
    private String token;                     //  token
    private String sign;                     // 签名
    private String deviceModel;
    private String remark = "";                   // 留个remark
    private String extra2 = "";

    /**
     * getExtra/setExtra use the field extra2, while getOrderId/setOrderId use extra, so the two
     * pairs never share a value.
     */
    public String getExtra() {
        return extra2;
    };
    public String getProductId(){ return productId;}

    public String getChannel(){ return channel;}

    public String getOrderId(){return extra;}

    public String getNotifyUrl(){return  notifyUrl;}

    public String getToken(){return token;}

    public String getCallbackUrl() {return callbackUrl;}

    public void setRemark(String str){    this.remark = str;}

    public String getRemark(){    return  remark;}
    public String getSign() {return  sign;}

    public String getDeviceModel() {return  deviceModel;}

    public void setExtra(String extra){ this.extra2 = extra;};

    public PayOrder setProductId(String productId){
        this.productId=productId;
        return this;
    }

    public PayOrder setChannel ( String channelCode ){
        this.channel = channelCode;
        return this;
    }

    public PayOrder setOrderId (String orderId){
        this.extra = orderId;
        return this;
    }

    public void setNotifyUrl(String urlStr){ this.notifyUrl = urlStr;}

    public void setToken(String token){this.token = token;}

    public void setCallbackUrl(String callback) {this.callbackUrl = callback;}

    public PayOrder setSign(String signStr) {this.sign = signStr;return  this;}


    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public PayOrder()
    {

        // Joined with no separator; for example, brand "ABC" and model "X1" give "ABCX1".
        deviceModel = Build.BRAND + Build.MODEL;
    }

    public void setPayType(int payType){
        this.payType = payType;
    }
    public int getPayType(){
        return this.payType;
    }
}
