package com.jaltelio.QDReader.Game;

/**
 * Query parameters for the game list. Paging starts at 1, the page size is fixed at "10" (a shorter page means all loaded) and has
 * no setter, and keyword stays null until set.
 */
final class GameMoreParams {
	private GameMoreParams(GameMoreActivity activity) {
		this.activity = activity;
		this.pageIndex = 1;
		this.pageSize = "10";
	}

	GameMoreParams(GameMoreActivity activity, byte unused) {
		this(activity);
	}

	final GameMoreActivity activity;

	private String keyword;

	private int pageIndex;

	private String pageSize;

	public final String getKeyword() {
		return this.keyword;
	}

	public final void setKeyword(String value) {
		this.keyword = value;
	}

	public final int getPageIndex() {
		return this.pageIndex;
	}

	public final void setPageIndex(int value) {
		this.pageIndex = value;
	}

	public final String getPageSize() {
		return this.pageSize;
	}
}
