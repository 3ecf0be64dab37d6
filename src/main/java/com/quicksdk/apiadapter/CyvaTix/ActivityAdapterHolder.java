/*
 * Holds the single ActivityAdapter, built when this class is first initialised.
 */
package com.quicksdk.apiadapter.CyvaTix;

class ActivityAdapterHolder
{
  /**
   * Created once, when this holder class is first initialized.
   */
  static ActivityAdapter instance = new ActivityAdapter();

  private ActivityAdapterHolder()
  {
  }
}
