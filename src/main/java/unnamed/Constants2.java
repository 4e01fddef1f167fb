/*
 * Holds the game's shown texts, resource names and record keys as static fields that are set when
 * the class loads. The fields are not final, so any code can replace a text at run time.
 */
package unnamed;

/**
 * UI texts, resource pack names and record keys. GameCanvas creates one at start-up.
 */
public final class Constants2 {
    public static String entriesKey = "accounts";
    public static String bundleName = "ui";
    public static String castImagePack = "cast";
    public static String packName = "list";
    public static String sessionKey = "";
    public static String defaultItems = "";
    /**
     * acceptLabel and confirmLabel hold the same text, as do specialLabel and cancelLabel; they
     * are separate fields, so replacing one leaves the other unchanged.
     */
    public static String acceptLabel = "Đồng ý";
    public static String animalCareLabel = "Chăm thú";
    public static String backLabel = "Quay lại";
    /**
     * Label prefixes such as this one, countLabel, levelLabel, nameLabel, ownedLabel and
     * priceLabel end with a space, so a value appended straight after them stays apart from the
     * text.
     */
    public static String balanceLabel = "Số dư: ";
    public static String cancelLabel = "Hủy";
    public static String okLabel = "OK";
    public static String castEventTitle = "Câu cá";
    public static String castFailText = "Trượt rồi!";
    public static String castStartText = "Thả câu!";
    public static String castPrimaryLabel = "Thả câu";
    public static String castSecondaryLabel = "Kéo cần";
    public static String castTertiaryLabel = "Thu cần";
    public static String chatLabel = "Trò chuyện";
    /**
     * choiceLabels, roomNames and altRoomNames have three entries each and emptyFieldMessages has
     * two, so code that reads them by index must stay within those sizes.
     */
    public static String[] choiceLabels = { "Không bao giờ", "Nghe", "Luôn nghe" };
    public static String choicePrompt = "Chọn";
    public static String closeLabel = "Đóng";
    public static String confirmLabel = "Đồng ý";
    public static String countLabel = "Số lượng: ";
    public static String countPrefix = "Dùng";
    /**
     * Starts with a space so it can follow an amount directly.
     */
    public static String currencySuffix = " xu";
    public static String[] emptyFieldMessages = { "Chưa nhập ô thứ nhất", "Chưa nhập ô thứ hai" };
    public static String enterText = "Vào";
    public static String exitText = "Thoát";
    public static String firstCurrency = "xu";
    public static String secondCurrency = "lượng";
    public static String formTitle = "Cài đặt";
    public static String fullCareLabel = "Chăm hết";
    public static String greetingText = "Xin chào";
    public static String harvestText = "Thu hoạch";
    public static String homeTitle = "Vui lòng chờ...";
    public static String joinText = "Nông trại";
    public static String levelLabel = "Cấp ";
    public static String listTitle = "Máy chủ";
    public static String loadingText = "Đang tải...";
    public static String loadFailedText = "Tải thất bại";
    public static String startingText = "Đang kết nối...";
    public static String logoutMessage = "Đã đăng xuất";
    public static String menuText = "Menu";
    public static String nameLabel = "Tên: ";
    public static String noEquipItemMessage = "Không có đồ để trang bị";
    public static String noPlaceableItemMessage = "Không có đồ để đặt";
    public static String noUsableItemMessage = "Không có đồ để dùng";
    public static String optionLabel = "Tùy chọn";
    public static String ownedLabel = "Đang có: ";
    public static String priceLabel = "Giá: ";
    public static String restartPrompt = "Chơi lại?";
    public static String[] roomNames = { "Sơ cấp", "Trung cấp", "Cao cấp" };
    public static String roomsLabel = "Phòng";
    public static String[] altRoomNames = { "Phòng 1", "Phòng 2", "Phòng 3" };
    public static String saveFailed = "Lưu thất bại";
    public static String selectText = "Chọn";
    public static String smsSent = "Đã gửi tin nhắn";
    public static String smsFailed = "Gửi tin nhắn thất bại";
    public static String specialLabel = "Hủy";
    /**
     * The time units start with a space so they can follow a number directly; for example, 3 +
     * unitSecond gives "3 phút".
     */
    public static String unitFirst = " giờ";
    public static String unitFirstAlt = " h";
    public static String unitSecond = " phút";
    public static String unitThird = " giây";
    public static String updateLabel = "Cập nhật";

    /**
     * Does nothing: the static fields are set when the class loads, not when an instance is made,
     * so creating another instance does not restore texts that were replaced.
     */
    public Constants2() {
    }
}
