/*
 * Maps each QuickSDK adapter interface to its CyvaTix implementation and returns the instance from
 * that class's getInstance. Every caller of a given method therefore shares one adapter and the
 * state it holds, such as PayAdapter's current order.
 */
package com.quicksdk.apiadapter.CyvaTix;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

public class AdapterFactory
  implements IAdapterFactory
{
  @Override
  public IActivityAdapter adtActivity()
  {
    return ActivityAdapter.getInstance();
  }

  @Override
  public IExtendAdapter adtExtend()
  {
    return ExtendAdapter.getInstance();
  }

  @Override
  public IPayAdapter adtPay()
  {
    return PayAdapter.getInstance();
  }

  @Override
  public ISdkAdapter adtSdk()
  {
    return SdkAdapter.getInstance();
  }

  @Override
  public IUserAdapter adtUser()
  {
    return UserAdapter.getInstance();
  }
}
