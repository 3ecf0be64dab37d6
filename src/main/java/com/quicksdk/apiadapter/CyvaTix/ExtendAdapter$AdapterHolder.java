package com.quicksdk.apiadapter.CyvaTix;

class ExtendAdapter$AdapterHolder
{
  /**
   * Created once, when this holder class is first initialized.
   */
  static ExtendAdapter instance = new ExtendAdapter();

  private ExtendAdapter$AdapterHolder()
  {
  }
}
