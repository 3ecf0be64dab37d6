/*
 * Holds the single ExtendAdapter, built when this class is first initialised.
 */
package com.quicksdk.apiadapter.CyvaTix;

class ExtendAdapterHolder
{
  /**
   * Created once, when this holder class is first initialized.
   */
  static ExtendAdapter instance = new ExtendAdapter();

  private ExtendAdapterHolder()
  {
  }
}
