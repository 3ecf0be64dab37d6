/*
 * Holds the single PayAdapter, built when this class is first initialised.
 */
package com.quicksdk.apiadapter.CyvaTix;

class PayAdapterHolder
{
  /**
   * Created once, when this holder class is first initialized.
   */
  static PayAdapter instance = new PayAdapter();

  private PayAdapterHolder()
  {
  }
}
