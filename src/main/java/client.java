final class client {
	static int flowFlag;
}
