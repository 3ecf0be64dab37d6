package com.quicksdk.apiadapter.CyvaTix;

class PayAdapter$AdapterHolder
{
  /**
   * Created once, when this holder class is first initialized.
   */
  static PayAdapter instance = new PayAdapter();

  private PayAdapter$AdapterHolder()
  {
  }
}
