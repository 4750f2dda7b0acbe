/*
 * Keeps an index of PNG images by name and a soft-reference bitmap cache, and serves images from
 * Android resources, bundled assets or files. reloadPicPaths fills two maps: picFolderMap maps a
 * name to the folder it was found in, and picTypeMap maps it to a source kind (1 for a resource, 2
 * for a file or asset). getBitmap, getDrawable, getSampledBitmap and loadBitmapFromPath first
 * check the soft cache, then use that kind to pick a loader. Every loader records the bitmap it
 * decodes and returns the shared placeholder on any failure. init must run before getInstance
 * returns anything but null.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.syvitix.tdxUtil.NinePatchChunk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * ImageCache - 图片缓存与加载管理器
 * 职责：管理所有图片资源的加载、缓存和索引，提供图片读取服务。
 * 支持从Android资源、asset资源、本地文件加载图片，使用软引用缓存以优化内存使用。
 */
public class ImageCache {

    /**
     * Stays null until init is called; only the first init creates it, and later calls with
     * another context are ignored.
     */
    private static ImageCache instance;                                    // 单例实例

    /**
     * Reassigned several times while reloadPicPaths runs; when it returns, it holds the last mode
     * pad/phone folder that was scanned.
     */
    private String respicPath;                                             // 当前扫描的皮肤图片路径
    private String introPicDirectory;                                      // 引入图片路径

    private Context mContext;                                              // 应用上下文

    // 图片缓存映射
    private Map<String, SoftReference<Bitmap>> softBitmapCache = new HashMap<>();  // 软引用bitmap缓存
    /**
     * Any key here makes IsExistPic true; type 1 entries are added only by loadResourceBitmap,
     * never by scanning.
     */
    private Map<String, Integer> picTypeMap = new HashMap<>();             // 图片类型缓存（1=资源，2=文件或Asset）
    /**
     * Keys are file names cut at the first dot, with ".9" kept for nine-patch files; values are
     * folder prefixes that the loaders join to the name.
     */
    private Map<String, String> picFolderMap = new HashMap<>();            // 图片路径缓存

    /**
     * Returned for every miss or decode failure and never cached, so callers share this one object
     * and a failed name is retried on each call.
     */
    private Bitmap defaultBitmap = null;                                   // 默认占位图片
    private BitmapDrawable defaultDrawable = null;                         // 默认占位Drawable

    /**
     * 初始化ImageCache单例。
     * @param context 应用上下文
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
    }

    /**
     * 获取ImageCache单例实例。
     * @return ImageCache单例
     */
    public static ImageCache getInstance() {
        return instance;
    }

    /**
     * 构造函数。
     * @param context 应用上下文
     */
    public ImageCache(Context context) {
        mContext = context;

        // 初始化默认占位图片
        Resources res = mContext.getResources();
        // The placeholder is the drawable resource named white_bkg, looked up by name at
        // construction time.
        defaultBitmap = BitmapFactory.decodeResource(res, ResourceIdHelper.getDrawableId(mContext, "white_bkg"));
        defaultDrawable = new BitmapDrawable(mContext.getResources(), defaultBitmap);
    }

    /**
     * 清空图片缓存。
     */
    public void clearCache() {
        // After clearing, the rescan restores only the file and asset entries, so resource names
        // read as unknown until loadResourceBitmap or loadBitmapFromPath with flag 1 loads them
        // again.
        softBitmapCache.clear();
        picTypeMap.clear();
        picFolderMap.clear();

        // 重新加载图片路径
        reloadPicPaths();
    }

    /**
     * 加载图片映射表。
     * 扫描各个目录并建立图片名称到路径和类型的映射。
     * 后扫描的目录会覆盖先扫描目录中的同名图片。
     */
    public int reloadPicPaths(){
        // In file mode, folder paths keep a trailing "/" because loadFileBitmap joins folder and
        // name directly; in asset mode this is empty, because loadAssetBitmap inserts its own "/".
        String szAdding = "/";
        // Skin-specific root; the intro folder below is shared by all skins.
        String RESPIC = "/skin/respic_" + AppManager.getInstance().getSdkSkin();
        String INTRORESPIC = "/skin/respic";

        // 步骤1：确定allmode目录与引入图片目录
        if(AppManager.getInstance().isRefreshEnabled()){
            // File mode reads from the user data path, so images refreshed on disk take effect.
            respicPath = AppManager.getInstance().GetUserDataPath() + RESPIC + "/allmode/";
            introPicDirectory = AppManager.getInstance().GetUserDataPath() + INTRORESPIC + "/";
        }
        else{
            // Asset mode reads the same layout bundled under the tdxCfg asset folder.
            respicPath = "tdxCfg/" + RESPIC + "/allmode/";
            introPicDirectory = "tdxCfg/" + INTRORESPIC + "/";
            szAdding = "";
        }

        // 扫描引入图片文件夹和allmode文件夹
        if(AppManager.getInstance().isRefreshEnabled()){
            // The intro folder is scanned first, so a same-named image in allmode replaces its
            // entry.
            scanFolderPics(introPicDirectory);
            scanFolderPics(respicPath);
        }
        else{
            scanAssetFolderPics(introPicDirectory);
            scanAssetFolderPics(respicPath);
        }

        // 扫描allmode下的pad/phone子目录
        if(AppManager.getInstance().isLayoutModeNotOne())
            respicPath = respicPath + "pad" + szAdding;
        else
            respicPath = respicPath + "phone" + szAdding;

        // A pad or phone image overrides the generic allmode image of the same name, since put
        // replaces the earlier folder.
        if(AppManager.getInstance().isRefreshEnabled())
            scanFolderPics(respicPath);
        else
            scanAssetFolderPics(respicPath);

        // 步骤2：按屏幕等级选择模式目录
        if(AppManager.getInstance().isRefreshEnabled())
            respicPath = AppManager.getInstance().GetUserDataPath() + RESPIC + "/";
        else
            respicPath = "tdxCfg/" + RESPIC + "/";

        // Screen levels 1 to 4 select smode, mmode, lmode or hmode; any other value falls back to
        // mmode.
        int nPageMode = AppManager.getInstance().getScreenLevel();
        switch(nPageMode){
            case 1: respicPath = respicPath + "smode" + szAdding; break; // 小模式
            case 2: respicPath = respicPath + "mmode" + szAdding; break; // 中模式
            case 3: respicPath = respicPath + "lmode" + szAdding; break; // 大模式
            case 4: respicPath = respicPath + "hmode" + szAdding; break; // 超大模式
            default: respicPath = respicPath + "mmode" + szAdding; break; // 默认中模式
        }

        // 扫描模式目录
        if(AppManager.getInstance().isRefreshEnabled())
            scanFolderPics(respicPath);
        else
            scanAssetFolderPics(respicPath);

        // 步骤3：扫描模式目录下的pad/phone子目录
        String szModeSep = szAdding.isEmpty() ? "/" : "";
        if(AppManager.getInstance().isLayoutModeNotOne())
            respicPath = respicPath + szModeSep + "pad" + szAdding;
        else
            respicPath = respicPath + szModeSep + "phone" + szAdding;

        // The mode pad/phone folder is the last skin folder scanned, so it has the highest
        // priority among skin images.
        if(AppManager.getInstance().isRefreshEnabled())
            scanFolderPics(respicPath);
        else
            scanAssetFolderPics(respicPath);

        // 步骤4：扫描其他路径
        // 扫描picture路径
        scanUserPicturePics();

        // 扫描JQuery路径
        scanJqueryPics();

        // 扫描HeadPhoto路径
        scanHeadPhotoPics();

        // Always returns 1; scan failures are not reported.
        return 1;
    }

    /**
     * 扫描文件夹中的PNG图片并加入映射表。
     * @param szFolder 文件夹路径
     */
    protected void scanFolderPics(String szFolder){
        // A null folder is skipped quietly.
        if(szFolder == null)
            return;

        File file = new File(szFolder);
        // listFiles returns null when the folder is missing or is not a directory, so a missing
        // folder adds nothing.
        File[] childFiles = file.listFiles();
        if(childFiles == null)
            return;

        for(File files : childFiles){
            if(files == null)
                continue;

            String myfilename = files.getName();
            if(myfilename == null)
                continue;

            // Any name containing ".png" counts, and the key is the text before the first dot:
            // "logo.png" gives "logo", "btn.9.png" gives "btn" + ".9" = "btn.9", and "icon.v2.png"
            // gives "icon".
            if(myfilename.contains(".png")){
                String[] namearray = myfilename.split("\\.", 2);
                String PicKeyString = namearray[0];
                if(myfilename.contains(".9.png"))
                    PicKeyString = PicKeyString + ".9";

                // 更新映射表（后续扫描的会覆盖先前的，实现优先级）
                picFolderMap.put(PicKeyString, szFolder);
                picTypeMap.put(PicKeyString, 2);
            }
        }
    }

    /**
     * 扫描JQuery图片。
     */
    protected void scanJqueryPics(){
        // The folder depends on the current skin name, the same value used for RESPIC.
        String szJyPicPath = AppManager.getInstance().GetUserDataPath() + "webApp/app/jquery_mobile/" +
                             AppManager.getInstance().getSdkSkin() + "/";
        scanFolderPics(szJyPicPath);
    }

    /**
     * 扫描HeadPhoto图片。
     */
    protected void scanHeadPhotoPics(){
        String szSystemTxPicPath = AppManager.getInstance().GetUserDataPath() + "user/headphotos/";
        scanFolderPics(szSystemTxPicPath);
    }

    /**
     * 扫描UserPicture图片。
     */
    protected void scanUserPicturePics(){
        // Repeats the scanFolderPics logic for the fixed picture folder under the user data path.
        String szJyPicPath = AppManager.getInstance().GetUserDataPath() + "picture/";
        File file = new File(szJyPicPath);
        File[] childFiles = file.listFiles();
        if(childFiles == null)
            return;

        for(File files : childFiles){
            if(files == null)
                continue;

            String myfilename = files.getName();
            if(myfilename == null)
                continue;

            if(myfilename.contains(".png")){
                String[] namearray = myfilename.split("\\.", 2);
                String PicKeyString = namearray[0];
                if(myfilename.contains(".9.png"))
                    PicKeyString = PicKeyString + ".9";

                picFolderMap.put(PicKeyString, szJyPicPath);
                picTypeMap.put(PicKeyString, 2);
            }
        }
    }

    /**
     * 扫描Asset资源中的图片。
     * @param szFolder Asset文件夹路径
     */
    protected void scanAssetFolderPics(String szFolder){
        if(szFolder == null)
            return;

        try {
            // Entries are plain names relative to szFolder, so the same key rule as scanFolderPics
            // applies.
            String[] files = mContext.getResources().getAssets().list(szFolder);

            for(int i = 0; i < files.length; i++){
                String myfilename = files[i];
                if(myfilename == null)
                    continue;

                if(myfilename.contains(".png")){
                    String[] namearray = myfilename.split("\\.", 2);
                    String PicKeyString = namearray[0];
                    if(myfilename.contains(".9.png"))
                        PicKeyString = PicKeyString + ".9";

                    picFolderMap.put(PicKeyString, szFolder);
                    picTypeMap.put(PicKeyString, 2);
                }
            }
        } catch (IOException e) {
            // Asset文件夹不存在時忽略錯誤
        }
    }

    /**
     * 从Android资源加载Bitmap。
     * @param szPicName 图片资源名称
     * @return 加载的Bitmap或默认Bitmap
     */
    public Bitmap loadResourceBitmap(String szPicName){
        if(szPicName == null)
            return defaultBitmap;

        Resources res = mContext.getResources();
        String type = "drawable";
        // getIdentifier returns 0 when no drawable has this name; the name is used as given, with
        // no suffix added.
        int id = res.getIdentifier(szPicName, type, mContext.getPackageName());
        if(id == 0)
            return defaultBitmap;

        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if(bitmap == null)
            return defaultBitmap;

        // 添加到缓存
        SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
        softBitmapCache.put(szPicName, softBitmap);
        // Marking the name as type 1 routes later cache misses in getBitmap back to this loader.
        picTypeMap.put(szPicName, 1);

        return bitmap;
    }

    /**
     * 从文件系统加载Bitmap。
     * @param szPath 文件路径（可为null）
     * @param szPicName 图片名称
     * @return 加载的Bitmap或默认Bitmap
     */
    public Bitmap loadFileBitmap(String szPath, String szPicName){
        if(szPicName == null)
            return defaultBitmap;

        // 查找图片路径
        String szFullPicName = picFolderMap.get(szPicName);
        boolean bNeedRecordPath = false;

        if(szFullPicName == null){
            if(szPath == null)
                return defaultBitmap;
            else{
                bNeedRecordPath = true;
                szFullPicName = szPath;
            }
        }

        // Example: folder "/data/u/picture/" and name "logo" give "/data/u/picture/logo.png";
        // "btn.9" becomes "btn.9.png".
        szFullPicName = szFullPicName + szPicName;

        // 确保文件名包含.png后缀
        if(!szFullPicName.contains(".png"))
            szFullPicName = szFullPicName + ".png";

        // 从文件系统读取图片
        FileInputStream fis;
        try {
            fis = new FileInputStream(new File(szFullPicName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return defaultBitmap;
        }

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(fis);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(bitmap == null)
            return defaultBitmap;

        // 添加到缓存
        SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
        softBitmapCache.put(szPicName, softBitmap);
        picTypeMap.put(szPicName, 2);

        // Only a successful load records the caller's folder, so a failed path is not remembered.
        if(bNeedRecordPath)
            picFolderMap.put(szPicName, szPath);

        return bitmap;
    }

    /**
     * 从文件系统加载缩放的Bitmap。
     * @param szPicName 图片名称
     * @param nReqWidth 目标宽度
     * @param nReqHeight 目标高度
     * @return 缩放后的Bitmap或默认Bitmap
     */
    public Bitmap loadSampledBitmap(String szPicName, int nReqWidth, int nReqHeight){
        if(szPicName == null)
            return defaultBitmap;

        // 查找图片路径
        String szFold = picFolderMap.get(szPicName);
        // Only indexed names can be sampled; no caller path is accepted.
        if(szFold == null)
            return defaultBitmap;

        String szFullPicName = szFold + szPicName;
        if(!szFullPicName.contains(".png"))
            szFullPicName = szFullPicName + ".png";

        // 第1遍：读取边界（不加载像素）
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
        // filled, for calculateInSampleSize.
        BitmapFactory.decodeFile(szFullPicName, options);

        // 计算采样大小
        options.inSampleSize = calculateInSampleSize(options, nReqWidth, nReqHeight);
        options.inJustDecodeBounds = false;

        // 第2遍：加载缩放后的图片
        Bitmap bitmap = BitmapFactory.decodeFile(szFullPicName, options);
        if(bitmap == null)
            return defaultBitmap;

        // 添加到缓存
        SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
        // The downsampled bitmap is cached under the plain name, so getBitmap for that name
        // returns this smaller bitmap while the reference lives.
        softBitmapCache.put(szPicName, softBitmap);
        picTypeMap.put(szPicName, 2);

        return bitmap;
    }

    /**
     * 从Asset资源加载Bitmap。
     * @param szPicName 图片名称
     * @return 加载的Bitmap或默认Bitmap
     */
    public Bitmap loadAssetBitmap(String szPicName){
        if(szPicName == null)
            return defaultBitmap;

        // 查找图片路径
        String szFold = picFolderMap.get(szPicName);
        if(szFold == null)
            return defaultBitmap;

        AssetManager am = mContext.getAssets();

        // From here szPicName carries ".png", so the cache and type entries below are keyed by the
        // suffixed name, such as "logo.png".
        if(!szPicName.contains(".png"))
            szPicName = szPicName + ".png";

        // 从Asset读取图片
        InputStream stream;
        try {
            // The folder comes from the index unchanged, and "/" is inserted before the file name.
            stream = am.open(szFold + "/" + szPicName);
        } catch (IOException e) {
            e.printStackTrace();
            return defaultBitmap;
        }

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(bitmap == null)
            return defaultBitmap;

        // 添加到缓存
        SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
        softBitmapCache.put(szPicName, softBitmap);
        picTypeMap.put(szPicName, 2);

        return bitmap;
    }

    /**
     * 检查图片是否存在于映射表中。
     * @param szPicName 图片名称
     * @return 存在返回true，否则返回false
     */
    public boolean IsExistPic(String szPicName){
        // Returns true for names found by a scan and for names already loaded by any loader,
        // whether or not the image can still be decoded.
        if(szPicName == null)
            return false;
        if(picTypeMap == null){
            return false;
        }

        Integer Type = picTypeMap.get(szPicName);
        if(Type == null)
            return false;

        return true;
    }

    private boolean isFilePic(String szPicName){
        String szFold = picFolderMap.get(szPicName);
        // Folders scanned from the user data path in asset mode (picture, jquery, head photos)
        // start with that path, so they are still read as files.
        return AppManager.getInstance().isRefreshEnabled()
                || (szFold != null && szFold.startsWith(AppManager.getInstance().GetUserDataPath()));
    }

    /**
     * 获取Bitmap资源（带缓存）。
     * @param szPicName 图片名称
     * @return Bitmap或默认Bitmap
     */
    public Bitmap getBitmap(String szPicName){
        if(szPicName == null)
            return defaultBitmap;

        // 尝试从缓存获取
        SoftReference<Bitmap> softBitmap = softBitmapCache.get(szPicName);
        Bitmap bitmap;

        if(softBitmap == null){
            Integer Type = picTypeMap.get(szPicName);
            if(Type == null)
                return defaultBitmap;
            else{
                // 缓存未命中，重新加载
                if(Type == 1)
                    bitmap = loadResourceBitmap(szPicName);
                else{
                    // Type 2 is read from files when isRefreshEnabled is set or the folder is
                    // under the user data path, otherwise from assets.
                    if(isFilePic(szPicName))
                        bitmap = loadFileBitmap(null, szPicName);
                    else
                        bitmap = loadAssetBitmap(szPicName);
                }
            }
        }
        else{
            // 软引用可能已被GC，需要检查
            bitmap = softBitmap.get();
            // The entry is present but the garbage collector has cleared the bitmap, so the image
            // is decoded again by the same rule as a cache miss.
            if(bitmap == null){
                Integer Type = picTypeMap.get(szPicName);
                if(Type == null)
                    return defaultBitmap;
                else{
                    if(Type == 1)
                        bitmap = loadResourceBitmap(szPicName);
                    else{
                        if(isFilePic(szPicName))
                            bitmap = loadFileBitmap(null, szPicName);
                        else
                            bitmap = loadAssetBitmap(szPicName);
                    }
                }
            }
        }

        // Never null unless the placeholder itself failed to decode, because each loader returns
        // defaultBitmap on failure.
        return bitmap;
    }

    /**
     * 从指定路径加载Bitmap。
     * @param szPath 文件路径
     * @param szPicName 图片名称
     * @param nFlag 标志位（1=资源，否则=文件）
     * @return Bitmap或默认Bitmap
     */
    public Bitmap loadBitmapFromPath(String szPath, String szPicName, int nFlag){
        // For files (nFlag other than 1) the ".png" suffix becomes part of the lookup key, so
        // entries made here are keyed like "logo.png" and stay separate from scanned keys like "logo".
        if(szPicName == null)
            return defaultBitmap;
        else if(nFlag != 1 && !szPicName.contains(".png"))
            szPicName = szPicName + ".png";

        // 尝试从缓存获取
        SoftReference<Bitmap> softBitmap = softBitmapCache.get(szPicName);
        Bitmap bitmap;
        // Once a name has a type, that type picks the loader and nFlag is ignored.
        Integer Type = picTypeMap.get(szPicName);

        if(Type == null){
            // 映射表中没有，根据标志位选择加载方式
            if(nFlag == 1)
                bitmap = loadResourceBitmap(szPicName);
            else
                bitmap = loadFileBitmap(szPath, szPicName);
        }
        else{
            if(softBitmap == null){
                // 缓存中没有，重新加载
                if(Type == 1)
                    bitmap = loadResourceBitmap(szPicName);
                else
                    bitmap = loadFileBitmap(szPath, szPicName);
            }
            else{
                // 尝试从软引用获取
                bitmap = softBitmap.get();
                if(bitmap == null){
                    if(Type == 1)
                        bitmap = loadResourceBitmap(szPicName);
                    else
                        bitmap = loadFileBitmap(szPath, szPicName);
                }
            }
        }

        return bitmap;
    }

    /**
     * 获取Drawable资源。
     * 支持.9 Nine-patch处理。
     * @param szPicName 图片名称（可包含.9后缀）
     * @return Drawable或默认Drawable
     */
    public Drawable getDrawable(String szPicName){
        if(szPicName == null)
            return defaultDrawable;

        // Names with ".9" go through getBitmap with the suffix, which matches the keys built by
        // scanning for "name.9.png" files.
        Bitmap bitmap = getBitmap(szPicName);

        // 检查是否为.9 Nine-patch图片
        if(szPicName.contains(".9")){
            if (bitmap != null) {
                // 获取 chunk 字节数组
                byte[] chunk = bitmap.getNinePatchChunk();
                if (chunk == null) {
                    return defaultDrawable;
                }
                if(NinePatch.isNinePatchChunk(chunk)){
                    // 解码 chunk 为 NinePatchChunk 对象
                    NinePatchChunk ninePatchChunk = NinePatchChunk.decode(chunk);
                    // 获取 padding 对象
                    Rect padding = ninePatchChunk.mPadding;

                    // The padding decoded from the chunk is passed to the drawable as its content
                    // padding.
                    NinePatchDrawable d = new NinePatchDrawable(mContext.getResources(), bitmap, chunk, padding, null);
                    return d;
                }
                else{
                    return defaultDrawable;
                }
            }
        }
        else{  //直接加载
            if (bitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap);
                return bd;
            }
        }

        // Also reached when a ".9" name yields a null bitmap.
        return defaultDrawable;
    }

    /**
     * 获取缩放的Bitmap资源。
     * @param szPicName 图片名称
     * @param nReqWidth 目标宽度
     * @param ReqHeight 目标高度
     * @return 缩放后的Bitmap或默认Bitmap
     */
    public Bitmap getSampledBitmap(String szPicName, int nReqWidth, int ReqHeight){
        if(szPicName == null)
            return defaultBitmap;

        // 尝试从缓存获取
        SoftReference<Bitmap> softBitmap = softBitmapCache.get(szPicName);
        Bitmap bitmap;

        if(softBitmap == null){
            Integer Type = picTypeMap.get(szPicName);
            if(Type == null)
                return defaultBitmap;
            else{
                // Only type 2 names are sampled; resource images always give the placeholder here.
                if(Type == 2)
                    bitmap = loadSampledBitmap(szPicName, nReqWidth, ReqHeight);
                else
                    return defaultBitmap;
            }
        }
        else{
            // A live cached bitmap is returned as is, at whatever size it was decoded, whatever
            // size is requested.
            bitmap = softBitmap.get();
            if(bitmap == null){
                Integer Type = picTypeMap.get(szPicName);
                if(Type == null)
                    return defaultBitmap;
                else{
                    if(Type == 2)
                        bitmap = loadSampledBitmap(szPicName, nReqWidth, ReqHeight);
                    else
                        return defaultBitmap;
                }
            }
        }

        return bitmap;
    }

    /**
     * 计算Bitmap的采样大小。
     * 取宽高方向四舍五入后比例中的较大者。
     * @param options BitmapFactory选项
     * @param reqWidth 目标宽度
     * @param reqHeight 目标高度
     * @return 采样大小
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        // 原图大小
        final int height = options.outHeight;
        // These values are filled by the bounds-only pass in loadSampledBitmap.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that fits within the request in both directions keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            // 计算采样大小
            int heightRatio = Math.round((float)height / (float)reqHeight);
            int widthRatio = Math.round((float)width / (float)reqWidth);

            // The larger ratio wins, so the result fits in both directions: 2000x1000 with a
            // 500x500 request gives round(1000/500)=2 and round(2000/500)=4, so 4. Rounding means
            // 1500 over 1000 gives 2. A zero request dimension makes the ratio infinite, and
            // Math.round turns that into Integer.MAX_VALUE.
            if(heightRatio < widthRatio)
                inSampleSize = widthRatio;
            else
                inSampleSize = heightRatio;
        }

        // BitmapFactory treats values above 1 as a reduction factor and uses the nearest power of
        // two at or below it.
        return inSampleSize;
    }
}
