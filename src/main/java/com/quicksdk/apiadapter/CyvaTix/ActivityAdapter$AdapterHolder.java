package com.quicksdk.apiadapter.CyvaTix;

class ActivityAdapter$AdapterHolder
{
  /**
   * Created once, when this holder class is first initialized.
   */
  static ActivityAdapter instance = new ActivityAdapter();

  private ActivityAdapter$AdapterHolder()
  {
  }
}
