// Stands for the coordinate library's point: a() latitude, b() longitude.
package a.a.a.a.a.a;

public class b_2 {
	private final double latitude;
	private final double longitude;

	public b_2(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double a() {
		return latitude;
	}

	public double b() {
		return longitude;
	}
}
