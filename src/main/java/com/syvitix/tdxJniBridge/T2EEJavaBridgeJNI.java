/*
 * Declares the native entry points behind JIXCommon. Each one takes the object's address as jarg1
 * and, apart from the constructor and destructor, the wrapper itself as jarg1_, followed by that
 * call's arguments. Calling any of them before the library that implements them is loaded throws
 * UnsatisfiedLinkError.
 */
package com.syvitix.tdxJniBridge;

public class T2EEJavaBridgeJNI {
  /**
   * Returns the address of a newly allocated native object, which the caller must free once
   * through delete_JIXCommon.
   */
  public final static native long new_JIXCommon();
  /**
   * Frees the object at jarg1; JIXCommon calls it only while nativePtr is nonzero and memoryOwn is
   * true.
   */
  public final static native void delete_JIXCommon(long jarg1);
  public final static native void JIXCommon_SetCache(long jarg1, JIXCommon jarg1_, int jarg2);
  public final static native boolean JIXCommon_CreateStructToNodeWrite__SWIG_2(long jarg1, JIXCommon jarg1_, String jarg2);
  /**
   * Also backs JIXCommon.setFuncId, so a function id and a struct id reach the same native call.
   */
  public final static native boolean JIXCommon_CreateStructToNodeWrite__SWIG_3(long jarg1, JIXCommon jarg1_, int jarg2);
  public final static native String JIXCommon_GetFuncIDStr(long jarg1, JIXCommon jarg1_);
  public final static native int JIXCommon_GetFieldNum(long jarg1, JIXCommon jarg1_);
  /**
   * Like the overload below, but with a fourth flag that setItemValueSecure passes as bSecure.
   */
  public final static native boolean JIXCommon_SetItemValue__SWIG_0(long jarg1, JIXCommon jarg1_, String jarg2, String jarg3, boolean jarg4);
  public final static native boolean JIXCommon_SetItemValue__SWIG_1(long jarg1, JIXCommon jarg1_, String jarg2, String jarg3);
  public final static native boolean JIXCommon_SetItemValue__SWIG_3(long jarg1, JIXCommon jarg1_, int jarg2, String jarg3);
  public final static native boolean JIXCommon_SetEOR(long jarg1, JIXCommon jarg1_);
  public final static native boolean JIXCommon_MoveToLine(long jarg1, JIXCommon jarg1_, int jarg2);
  public final static native boolean JIXCommon_MoveToFirst(long jarg1, JIXCommon jarg1_);
  public final static native boolean JIXCommon_MoveNext(long jarg1, JIXCommon jarg1_);
  public final static native int JIXCommon_GetItemFlagValueFromKey(long jarg1, JIXCommon jarg1_, String jarg2);
  public final static native int JIXCommon_GetItemFlagValueFromID(long jarg1, JIXCommon jarg1_, int jarg2);
  public final static native int JIXCommon_GetItemLongValueFromKey(long jarg1, JIXCommon jarg1_, String jarg2);
  public final static native int JIXCommon_GetItemLongValueFromID(long jarg1, JIXCommon jarg1_, int jarg2);
  /**
   * One of two value getters: this one takes an index, and the next one takes a key string.
   */
  public final static native String JIXCommon_GetItemValue__SWIG_1(long jarg1, JIXCommon jarg1_, int jarg2);
  public final static native String JIXCommon_GetItemValue__SWIG_3(long jarg1, JIXCommon jarg1_, String jarg2);
  public final static native String JIXCommon_GetItemValueFromKey__SWIG_1(long jarg1, JIXCommon jarg1_, String jarg2);
  public final static native String JIXCommon_GetItemValueFromID__SWIG_1(long jarg1, JIXCommon jarg1_, int jarg2);
  public final static native String JIXCommon_GetFieldKeyAt(long jarg1, JIXCommon jarg1_, int jarg2);
  public final static native int JIXCommon_GetFieldIDAt(long jarg1, JIXCommon jarg1_, int jarg2);
  public final static native int JIXCommon_GetReturnNo(long jarg1, JIXCommon jarg1_);
  public final static native String JIXCommon_GetErrmsg(long jarg1, JIXCommon jarg1_);
  public final static native int JIXCommon_GetTotalReturn(long jarg1, JIXCommon jarg1_);
  public final static native String JIXCommon_GetCookies(long jarg1, JIXCommon jarg1_);
  public final static native String JIXCommon_GetNextPageId(long jarg1, JIXCommon jarg1_);
  public final static native String JIXCommon_GetFieldInfoAt(long jarg1, JIXCommon jarg1_, int jarg2);
  public final static native boolean JIXCommon_InitBuffer(long jarg1, JIXCommon jarg1_);
  public final static native boolean JIXCommon_AddEOL(long jarg1, JIXCommon jarg1_);
  /**
   * Returns a Java int, so the value it carries is limited to 32 bits, unlike the long addresses
   * taken as jarg1.
   */
  public final static native int JIXCommon_GetIXCommonPtr(long jarg1, JIXCommon jarg1_);

}
