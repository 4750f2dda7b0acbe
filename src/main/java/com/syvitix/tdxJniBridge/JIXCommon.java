/*
 * Wraps one native JIXCommon object, held as an address in nativePtr. Each method forwards to the
 * matching static native method in T2EEJavaBridgeJNI, passing that address along with its own
 * arguments. Its calls write item values and record marks, move across lines, and read items by
 * key, id or index, as well as the return number, error text and paging values. The native object
 * is freed at most once, by delete or by the finalizer, and only while memoryOwn is true.
 */
package com.syvitix.tdxJniBridge;

public class JIXCommon {
  /**
   * Address of the native object, where 0 means none; delete sets it to 0, so a later delete or
   * finalize does nothing.
   */
  private long nativePtr;
  /**
   * Whether this wrapper must free the native object; it is cleared before the free, so the free
   * happens once.
   */
  protected boolean memoryOwn;

  protected JIXCommon(long cPtr, boolean cMemoryOwn) {
    memoryOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so a delete running at the same time as finalize cannot pass the checks twice
   * and free the object twice.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(memoryOwn) {
        memoryOwn = false;
        T2EEJavaBridgeJNI.delete_JIXCommon(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public JIXCommon() {
    this(T2EEJavaBridgeJNI.new_JIXCommon(), true);
  }

  /**
   * Takes ownership of the given address, which this wrapper will free; 0 allocates a new native
   * object instead, as the no-argument constructor does.
   */
  public JIXCommon(long nSwigPtr) {
	  this(nSwigPtr, true);
	  if(nSwigPtr == 0)
	  {
		  nativePtr = T2EEJavaBridgeJNI.new_JIXCommon();
	  }
  }

  public void setCache(int pCacheInst) {
    // Each call passes this as well as the address. That keeps the wrapper reachable during the
    // native call, so its finalizer cannot free the object meanwhile.
    T2EEJavaBridgeJNI.JIXCommon_SetCache(nativePtr, this, pCacheInst);
  }

  public boolean createStructToNodeWriteByName(String pszStructID) {
    return T2EEJavaBridgeJNI.JIXCommon_CreateStructToNodeWrite__SWIG_2(nativePtr, this, pszStructID);
  }

  public boolean createStructToNodeWriteById(int nStructID) {
    return T2EEJavaBridgeJNI.JIXCommon_CreateStructToNodeWrite__SWIG_3(nativePtr, this, nStructID);
  }

  /**
   * Gives a request the function id it is sent under: the record is written into the struct of
   * that id, as createStructToNodeWriteById does.
   */
  public boolean setFuncId(int nFuncId) {
    return T2EEJavaBridgeJNI.JIXCommon_CreateStructToNodeWrite__SWIG_3(nativePtr, this, nFuncId);
  }

  public String getFuncIdStr() {
    return T2EEJavaBridgeJNI.JIXCommon_GetFuncIDStr(nativePtr, this);
  }

  public int getFieldNum() {
    return T2EEJavaBridgeJNI.JIXCommon_GetFieldNum(nativePtr, this);
  }

  public boolean setItemValueSecure(String pszKey, String lpszValue, boolean bSecure) {
    return T2EEJavaBridgeJNI.JIXCommon_SetItemValue__SWIG_0(nativePtr, this, pszKey, lpszValue, bSecure);
  }

  public boolean setItemValue(String pszKey, String lpszValue) {
    return T2EEJavaBridgeJNI.JIXCommon_SetItemValue__SWIG_1(nativePtr, this, pszKey, lpszValue);
  }

  public boolean setItemValueById(int nKey, String lpszValue) {
    return T2EEJavaBridgeJNI.JIXCommon_SetItemValue__SWIG_3(nativePtr, this, nKey, lpszValue);
  }

  public boolean setEor() {
    return T2EEJavaBridgeJNI.JIXCommon_SetEOR(nativePtr, this);
  }

  public boolean moveToLine(int dwLine) {
    return T2EEJavaBridgeJNI.JIXCommon_MoveToLine(nativePtr, this, dwLine);
  }

  public boolean moveToFirst() {
    return T2EEJavaBridgeJNI.JIXCommon_MoveToFirst(nativePtr, this);
  }

  public boolean moveNext() {
    return T2EEJavaBridgeJNI.JIXCommon_MoveNext(nativePtr, this);
  }

  public int getItemFlagValueFromKey(String pszKey) {
    return T2EEJavaBridgeJNI.JIXCommon_GetItemFlagValueFromKey(nativePtr, this, pszKey);
  }

  public int getItemFlagValueFromId(int nKey) {
    return T2EEJavaBridgeJNI.JIXCommon_GetItemFlagValueFromID(nativePtr, this, nKey);
  }

  public int getItemLongValueFromKey(String pszKey) {
    return T2EEJavaBridgeJNI.JIXCommon_GetItemLongValueFromKey(nativePtr, this, pszKey);
  }

  public int getItemLongValueFromId(int nKey) {
    return T2EEJavaBridgeJNI.JIXCommon_GetItemLongValueFromID(nativePtr, this, nKey);
  }

  public String getItemValueAt(int wExtIndex) {
    return T2EEJavaBridgeJNI.JIXCommon_GetItemValue__SWIG_1(nativePtr, this, wExtIndex);
  }

  public String getItemValue(String pszKey) {
    return T2EEJavaBridgeJNI.JIXCommon_GetItemValue__SWIG_3(nativePtr, this, pszKey);
  }

  public String getItemValueFromKey(String pszKey) {
    return T2EEJavaBridgeJNI.JIXCommon_GetItemValueFromKey__SWIG_1(nativePtr, this, pszKey);
  }

  public String getItemValueFromId(int nKey) {
    return T2EEJavaBridgeJNI.JIXCommon_GetItemValueFromID__SWIG_1(nativePtr, this, nKey);
  }

  public String getFieldKeyAt(int wExtIndex) {
    return T2EEJavaBridgeJNI.JIXCommon_GetFieldKeyAt(nativePtr, this, wExtIndex);
  }

  public int getFieldIdAt(int wExtIndex) {
    return T2EEJavaBridgeJNI.JIXCommon_GetFieldIDAt(nativePtr, this, wExtIndex);
  }

  public int getReturnNo() {
    return T2EEJavaBridgeJNI.JIXCommon_GetReturnNo(nativePtr, this);
  }

  public String getErrmsg() {
    return T2EEJavaBridgeJNI.JIXCommon_GetErrmsg(nativePtr, this);
  }

  public int getTotalReturn() {
    return T2EEJavaBridgeJNI.JIXCommon_GetTotalReturn(nativePtr, this);
  }

  public String getCookies() {
    return T2EEJavaBridgeJNI.JIXCommon_GetCookies(nativePtr, this);
  }

  public String getNextPageId() {
    return T2EEJavaBridgeJNI.JIXCommon_GetNextPageId(nativePtr, this);
  }

  public String getFieldInfoAt(int wExtIndex) {
    return T2EEJavaBridgeJNI.JIXCommon_GetFieldInfoAt(nativePtr, this, wExtIndex);
  }

  public boolean initBuffer() {
    return T2EEJavaBridgeJNI.JIXCommon_InitBuffer(nativePtr, this);
  }

  public boolean addEol() {
    return T2EEJavaBridgeJNI.JIXCommon_AddEOL(nativePtr, this);
  }

  public int getIXCommonPtr() {
    return T2EEJavaBridgeJNI.JIXCommon_GetIXCommonPtr(nativePtr, this);
  }

}
