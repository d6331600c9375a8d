/*
 * Declares an empty public class with no fields or methods.
 */
package com.ck.sdk.Interface;

public class CKUnionExtension {

}
