package jaldeRio.timestamp;

public class demo {

	public static void main(String[] args) {
	}

}
