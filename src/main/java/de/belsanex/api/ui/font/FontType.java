/*
 * Lists the known fonts, each with a numeric id and the asset file name that FontLoader resolves.
 */
package de.belsanex.api.ui.font;

public enum FontType {
	EMPTY(0, ""), NORMAL(1, "HelveticaNeueLT-Light.otf"), BOLD(2, "HelveticaNeueLT-Medium.otf"), ITALIC(3, "Roboto-Italic.ttf");
	
	private final int value;
	private final String fileName;

	FontType(int value, String fileName) {
		this.value = value;
		this.fileName = fileName;
	}
	
	public int getValue() {
		return this.value;
	}

	public String getFileName() {
		return this.fileName;
	}
	
	/**
	 * Searches linearly by id. An unknown id falls back to NORMAL rather than null.
	 */
	public static FontType fromId(int value) {
		for (FontType ft : FontType.values()) {
			if (ft.getValue() == value)
				return ft;
		}
		return FontType.NORMAL;
	}
}
