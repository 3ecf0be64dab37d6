/*
 * Turns a QuickSDK order into CyvaTix PayParams, starts payment through CyvaTixSDK.wdPay, and
 * reports results back to QuickSDK's pay notifier. pay stores the channel order id and OrderInfo
 * in fields that paySuccessed, payFailed and payCanceled read later, so those callbacks refer to
 * the most recent pay call. Role data comes from CheckGameRoleInfo, which pay fills first.
 */
package com.quicksdk.apiadapter.CyvaTix;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cyvatix.mergeSdk.CyvaTixSDK;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

/**
 * 支付的接口
 */
public class PayAdapter implements IPayAdapter {

	public static PayAdapter getInstance(){
		return PayAdapterHolder.instance;
	}

	private OrderInfo orderInfo;
	private String channelOrderId;

	private String tag = ActivityAdapter.tag;

  public String getCallbackURL()
  {
    StringBuilder sb = new StringBuilder();
    // Joins the fixed callback base, the channel type and the product code with slashes; channel
    // type 12 and product code abc end the address in /12/abc.
    sb.append("http://callback.sdk.quicksdk.net/callback/").append(AppConfig.getInstance().getChannelType())
      .append("/").append(AppConfig.getInstance().getProductCode());
    return sb.toString();
  }

  @Override
  public void charge(Activity activity, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo) {
	  
  }

  @Override
  public String getPayParams() {
    return null;
  }

  public String getGoodsDes()
  {
    StringBuilder sb = new StringBuilder();
    // A count of 3 with goods name Gem gives 3Gem; a count of 1 gives just Gem.
    if (orderInfo.getCount() != 1)
      sb.append(orderInfo.getCount());
    sb.append(orderInfo.getGoodsName());
    return sb.toString();
  }

  public String getOrderId()
  {
    // Prefers the channel order id from the last pay call and falls back to the CP order id when
    // that id is null or empty.
    return TextUtils.isEmpty(channelOrderId) ? orderInfo.getCpOrderID() : channelOrderId;
  }

  public boolean isNumeric(String str)
  {
    // An empty string passes because the loop never runs; Character.isDigit also accepts non-ASCII
    // digits.
    for (int i = 0; i < str.length(); i++)
    {
      if (!Character.isDigit(str.charAt(i)))
        return false;
    }
    return true;
  }

  @Override
  public void pay(Activity activity, String channelOrderID, String cpOrderID,
			OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
	  Log.d(this.tag, "pay");
	    // The fields are not updated yet, so payFailed reports the previous order's CP id, or an
	    // empty string if no order was stored.
	    if (orderInfo == null)
	    {
	      Log.e(this.tag, "pay orderInfo is null error, return");
	      payFailed("没有订单信息");
	      return;
	    }
	    this.channelOrderId = channelOrderID;
	    this.orderInfo = orderInfo;
	    try
	    {
	      CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
	      
	      PayParams payParams = new PayParams();
	      
	      String goodsID = orderInfo.getGoodsID();
	      
	      payParams.setProductID(isNumeric(goodsID) ? goodsID : "1");
	      payParams.setProductName(getGoodsDes());

	      payParams.setProductDesc(getGoodsDes());
	      payParams.setPrice((float)orderInfo.getAmount());
	      payParams.setRatio(10);
	      payParams.setBuyNum(1);
	      payParams.setCoinNum(1);
	      payParams.setServerID(CheckGameRoleInfo.getServerID());
	      payParams.setServerName(CheckGameRoleInfo.getServerName());
	      payParams.setRoleID(CheckGameRoleInfo.getGameRoleID());
	      payParams.setRoleName(CheckGameRoleInfo.getGameRoleName());
	      payParams.setOrderID(cpOrderID);
	      payParams.setExtension(cpOrderID);
	      
	      Log.d(this.tag, "channelOrderID==" + cpOrderID);
	      String roleLevel = CheckGameRoleInfo.getGameRoleLevel();
	      // An empty role level passes isNumeric, so Integer.valueOf throws NumberFormatException,
	      // and so does a digit string beyond int range; the catch below turns either into a
	      // failure callback.
	      payParams.setRoleLevel(Integer.valueOf(isNumeric(roleLevel) ? roleLevel : "1"));
	      payParams.setPayNotifyUrl(getCallbackURL());
	      payParams.setVip(CheckGameRoleInfo.getVipLevel());

	      CyvaTixSDK.getInstance().wdPay(payParams);
    } catch (Exception e) {
    	ExCollector.reportError(e, ExNode.PAY);
    	payFailed(e);
    }
  }

	public void paySuccessed() {
		Log.d(this.tag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier().onSuccess(channelOrderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
	}

	public void payFailed(String message) {
		Log.e(this.tag, "pay failed: " + message);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// A null message, or no order yet, is passed on as "".
			QuickSDK.getInstance().getPayNotifier().onFailed(
					orderInfo == null ? "" : orderInfo.getCpOrderID(), message == null ? "" : message,
					"");
		}
	}

	/**
	 * Reached from pay's catch after orderInfo is set; the throwable's message is passed through
	 * as returned and may be null.
	 */
	public void payFailed(Throwable t) {
		Log.e(this.tag, "pay failed");
		SdkAdapter.printThrowableInfo(t);
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), t.getMessage(), "");
	}

	public void payCanceled() {
		Log.d(this.tag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
	}
	
}
