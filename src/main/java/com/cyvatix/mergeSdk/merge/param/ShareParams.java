/*
 * A share-request type with no fields, passed to the IShare and ISDK share calls.
 */
package com.cyvatix.mergeSdk.merge.param;

public class ShareParams {
}
