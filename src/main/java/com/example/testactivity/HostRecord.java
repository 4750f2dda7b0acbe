/*
 * Holds one host's fields as plain strings with getters and setters. Nothing is parsed or checked,
 * so port and weight factor stay text, and a field never set reads as null.
 */
package com.example.testactivity;

public class HostRecord {
	private String clusterId;
	private String id;
	private String name;
	private String addr;
	private String port;
	private String cn;
	/**
	 * The setter's parameter differs from this field only in case, so its assignment needs no this
	 * qualifier.
	 */
	private String WeightFactor;
	
	public String getClusterId() {
		return clusterId;
	}
	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getCn() {
		return cn;
	}
	public void setCn(String cn) {
		this.cn = cn;
	}
	public String getWeightFactor() {
		return WeightFactor;
	}
	public void setWeightFactor(String weightFactor) {
		WeightFactor = weightFactor;
	}
	
}
