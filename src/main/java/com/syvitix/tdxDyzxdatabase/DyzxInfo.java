/*
 * Holds one subscription message as plain strings, in the shape of the table row that DyzxMsgDao
 * writes and reads. Its fields are protected so that class, in the same package, sets and reads
 * them directly instead of through accessors.
 */
package com.syvitix.tdxDyzxdatabase;

public class DyzxInfo {
	protected String localTime = "";
	protected String column = "";
	protected String title = "";
	protected String abstractText = "";
	protected String source = "";
	protected String sign = "";
	protected String content = "";
	protected String category = "";
	protected String keyboarder = "";
	/**
	 * Defaults to "0", and DyzxMsgDao.insert drops messages of that type; only "1", "2" or "3" get
	 * stored.
	 */
	protected String type = "0";
	protected String other = "";
	protected String bread = "0";
	protected String imgListPath = "";
	protected String attachPath = "";
	protected String validTime = "";
	protected String invalidTime = "";
	
	public DyzxInfo(){}
	
	/**
	 * Takes every field, with imagListPath filling imgListPath; a null argument is stored as given
	 * and replaces the non-null default.
	 */
	public DyzxInfo(String localTime,String column,String title,String abstractText,String source,String sign,String content,String category,String keyboarder,String type,String other,String bread,String imagListPath,String attachPath,String validTime,String invalidTime)
	{
		this.localTime = localTime;
		this.column = column;
		this.title = title;
        this.abstractText = abstractText;
        this.source = source;
        this.sign = sign;
        this.content = content;
        this.category = category;
        this.keyboarder = keyboarder;
        this.type = type;
        this.other = other;
        this.bread = bread;
        this.imgListPath = imagListPath;
        this.attachPath = attachPath;
        this.validTime = validTime;
        this.invalidTime = invalidTime;
	}

    public  String getLocalTime()
    {
        return  localTime;
    }

    public String getColumn()
    {
        return column;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Reads abstractText, which the table keeps in its abstract column.
     */
    public String getAbstract()
    {
        return abstractText;
    }

    public String getSource()
    {
        return source;
    }

    public String getSign()
    {
        return sign;
    }

    public String getContent()
    {
        return content;
    }
}
