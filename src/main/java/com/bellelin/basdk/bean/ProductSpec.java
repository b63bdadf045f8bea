package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class ProductSpec {
	private String brand;
	private String color;
	private String material;
	private String model;
	private String serial;
	private String size;
	private String weight;

	public String getBrand() {
		return brand;
	}

	public String getColor() {
		return color;
	}

	public String getMaterial() {
		return material;
	}

	public String getModel() {
		return model;
	}

	public String getSerial() {
		return serial;
	}

	public String getSize() {
		return size;
	}

	public String getWeight() {
		return weight;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

}
