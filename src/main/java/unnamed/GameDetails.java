package unnamed;

public final class GameDetails extends ServiceInfo {
	private String serveTime = "";
	private int gameType = 0;
	private String gameInfo = "";
	private String[] listGames = null;

	public final String getServeTime() {
		return serveTime;
	}

	public final void setServeTime(String serveTime) {
		this.serveTime = serveTime;
	}

	public final int getGameType() {
		return gameType;
	}

	public final void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public final String getGameInfo() {
		return gameInfo;
	}

	public final void setGameInfo(String gameInfo) {
		this.gameInfo = gameInfo;
	}

	public final String[] getListGames() {
		return listGames;
	}

	public final void setListGames(String[] listGames) {
		this.listGames = listGames;
	}
}
