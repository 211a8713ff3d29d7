// Stand-in for the shop's backend: the records it keeps, named like the app's bean fields.
package shopserver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/** Field names are the JSON keys, both in the seed file and in replies (less the @Internal ones). */
final class Model {
	/** Read from the seed, kept by the server, never sent to the app. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	@interface Internal {
	}

	static class User {
		String Id, NickName, Mobile, Sex, UserType, HeadPic;
		@Internal String Password;
	}

	static class ProductType {
		String Id, Name;
	}

	static class ProductPic {
		String Pic;
	}

	static class Product {
		String Id, ProductTypeId, Name, Num, Pic, OriginalPrice, DiscountPrice, AgentPrice, IsDiscount, CreateTime;
		List<ProductPic> ProductPicList;
		@Internal String Content;
	}

	static class Ppt {
		String Id, Title, PicUrl;
	}

	static class Area {
		String Id, Code, Parentcode, Name, Fullname;
	}

	static class Address {
		String Id, Name, Mobile, ProvinceCode, CityCode, RegionCode, AreaFullName, DetailAddress;
		int IsDefault;
		@Internal String UserId;
	}

	static class Line {
		String Id, OrderId, ProductId, ProductTypeId, Name, Pic, OriginalPrice, DiscountPrice, AgentPrice, TruePrice,
				IsDiscount, CommentStatus, CreateTime;
		int Num;
	}

	static class Track {
		String Context, Time;
	}

	static class Order {
		String Id, OrderNo, Subject, Body, TotalPrice, Contact, Tel, DetailAddress, Remark, Status, RefundStatus,
				RefundReason, AgreeToRefund, RefuseRefundReason, RefundTime, PayMethod, LogisticsNo, LogisticsCompany,
				CommentStatus, CreateTime, CreateMan;
		List<Line> OrderDetailList = new ArrayList<>();
		@Internal String UserId, AddressId, RefundType, RefundPrice, RefundDescription;
		@Internal List<Track> Kuaidi = new ArrayList<>();
	}

	static class Comment {
		String Id, ProductId, OrderId, NickName, Content, Score, CreateTime;
		@Internal String UserId;
	}

	static class Feedback {
		String Id, Info, Contact, Status, CreateTime, CreateMan;
	}

	static class Version {
		String VersionCode, FileUrl;
	}

	static class Seed {
		List<ProductType> ProductTypes = new ArrayList<>();
		List<Product> Products = new ArrayList<>();
		List<Ppt> HomePpts = new ArrayList<>();
		List<Area> Areas = new ArrayList<>();
		Version Version = new Version();
		List<String> AgentCodes = new ArrayList<>();
		List<User> Users = new ArrayList<>();
		List<Address> Addresses = new ArrayList<>();
		List<Order> Orders = new ArrayList<>();
		List<Comment> Comments = new ArrayList<>();
		String AboutUs = "";
	}
}
