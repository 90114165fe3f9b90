package unnamed;

public final class GameDetails extends ServiceInfo {
	private String serveTime = "";
	private int gameType = 0;
	private String gameInfo = "";
	private String[] listGames = null;

	public final void setServeTime(String serveTime) {
		this.serveTime = serveTime;
	}

	public final void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public final void setGameInfo(String gameInfo) {
		this.gameInfo = gameInfo;
	}

	public final void setListGames(String[] listGames) {
		this.listGames = listGames;
	}
}
