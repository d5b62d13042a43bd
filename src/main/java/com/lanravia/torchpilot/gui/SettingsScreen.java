/*
 * Builds a settings menu with a sidebar of category buttons, a search field and a scrollable list
 * of setting rows. Initialisation creates the fixed buttons and calls rebuildList, which turns the
 * catalog's settings into Row records with pixel offsets and registers each row's widgets. Every
 * frame, positionRows moves those widgets by scrollY and hides any row not wholly inside the list
 * area, then labels, the scrollbar and the hints are drawn. The same screen also captures key
 * bindings: while listeningId is set, keys and mouse clicks become bindings instead of reaching
 * the widgets.
 */
package com.lanravia.torchpilot.gui;

import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.keybind.Hotkey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * A single central settings menu: a category sidebar, a search field and a
 * scrollable list of setting rows.
 *
 * <p>Row widgets are created when the list is rebuilt and only repositioned
 * while scrolling.
 */
@Environment(EnvType.CLIENT)
public final class SettingsScreen extends class_437 {
    private static final int MARGIN = 8;
    private static final int SIDEBAR_W = 92;
    /**
     * Row heights in pixels: ordinary settings take ROW_H, headers HEADER_H and full-width actions
     * ACTION_H, and each row's offset is the running sum of these.
     */
    private static final int ROW_H = 34;
    private static final int HEADER_H = 20;
    private static final int CONTROL_W = 130;
    private static final int ACTION_H = 26;
    /**
     * The list area runs from LIST_TOP down to the height minus LIST_BOTTOM_PAD, so on a
     * 240-pixel-high screen it spans 46 to 212, a 166-pixel viewport.
     */
    private static final int LIST_TOP = 46;
    private static final int LIST_BOTTOM_PAD = 28;

    private final class_437 parent;
    /**
     * Recreated on every initialisation, so rebuildList must not run before method_25426 has set
     * it.
     */
    private SettingsCatalog catalog;

    /**
     * Index into SettingsCatalog.CATEGORIES, kept across re-initialisation and used both to filter
     * rows and to place the sidebar highlight.
     */
    private int categoryIndex;
    private String searchQuery = "";
    private int scrollY;
    private class_342 searchField;
    private class_4185 resetPage;
    /**
     * Set while initialisation writes the saved query back into the new search field, so the
     * responder neither zeroes scrollY nor rebuilds the list early.
     */
    private boolean suppressSearch;

    /** One laid out list element: a section header or a setting row. */
    @Environment(EnvType.CLIENT)
    private record Row(Setting setting, String headerKey, int offset, List<class_339> widgets) {
        /**
         * Header rows carry no setting and no widgets; code that finds setting() null treats the
         * row as HEADER_H tall.
         */
        Row(String headerKey, int offset) {
            this(null, headerKey, offset, List.of());
        }
    }

    /**
     * rows holds the layout; listWidgets holds every widget registered with the screen, so the
     * next rebuild can remove them all.
     */
    private final List<Row> rows = new ArrayList<>();
    private final List<class_339> listWidgets = new ArrayList<>();
    /**
     * Sum of all row heights from the last rebuild, the basis of maxScroll and the thumb size.
     */
    private int contentHeight;

    /**
     * Id of the binding being captured, or null when not capturing; "menu" selects the single-key
     * menu binding, any other id goes to the hotkey registry.
     */
    private String listeningId;
    /**
     * Modifier key codes pressed so far in the current capture; a set, so pressing the same
     * modifier twice adds it once.
     */
    private final Set<Integer> capturedModifiers = new HashSet<>();
    /**
     * True from a left press on the scrollbar until the next release, so drags keep scrolling even
     * once the pointer leaves the bar.
     */
    private boolean draggingScrollbar;

    public SettingsScreen(class_437 parent) {
        super(class_2561.method_43471("torchpilot.screen.title"));
        this.parent = parent;
    }

    /**
     * Left edge of the list: 8 + 92 + 8 = 108 pixels, right of the sidebar.
     */
    private int contentX() {
        return MARGIN + SIDEBAR_W + MARGIN;
    }

    private int contentRight() {
        return this.field_22789 - MARGIN;
    }

    /**
     * Left edge of the value controls, leaving 6 pixels of gap on the right; on a 400-pixel-wide
     * screen this is 400 - 8 - 6 - 130 = 256.
     */
    private int controlX() {
        return contentRight() - 6 - CONTROL_W;
    }

    private int listBottom() {
        return this.field_22790 - LIST_BOTTOM_PAD;
    }

    /**
     * How far the list can scroll, zero when everything fits; for instance 400 pixels of content
     * in a 166-pixel viewport gives 234.
     */
    private int maxScroll() {
        return Math.max(0, contentHeight - (listBottom() - LIST_TOP));
    }

    /**
     * headerKey is only ever passed as null by the callers here, so the height depends on the
     * setting type alone.
     */
    private static int heightOf(Setting setting, String headerKey) {
        if (headerKey != null || setting instanceof Setting.Header) {
            return HEADER_H;
        }
        if (setting instanceof Setting.Action action && action.isFullWidth()) {
            return ACTION_H;
        }
        return ROW_H;
    }

    @Override
    protected void method_25426() {
        // A fresh catalog is built each time, so widgets from an earlier initialisation are never
        // reused.
        this.catalog = new SettingsCatalog(TorchPilotClient.instance(), this);
        int x0 = contentX();
        int x1 = contentRight();

        // Each category button is 18 pixels tall and 20 apart starting at y 19, the same spacing
        // render uses for the highlight behind the selected one.
        for (int i = 0; i < SettingsCatalog.CATEGORIES.size(); i++) {
            final int index = i;
            SettingsCatalog.Category category = SettingsCatalog.CATEGORIES.get(i);
            method_37063(class_4185.method_46430(class_2561.method_43471(category.labelKey()), b -> {
                categoryIndex = index;
                // Picking a category enables the reset button everywhere except on the actions
                // page.
                resetPage.field_22763 = !category.id().equals("actions");
                scrollY = 0;
                // Clearing the field also clears searchQuery through the responder, so the rebuild
                // afterwards shows the whole category rather than search results.
                searchField.method_1852("");
                rebuildList();
            }).method_46434(MARGIN, 19 + i * 20, SIDEBAR_W, 18).method_46431());
        }

        searchField = new class_342(this.field_22793, x0, 19, x1 - x0, 20, class_2561.method_43471("torchpilot.screen.search"));
        searchField.method_1880(64);
        searchField.method_1863(value -> {
            if (this.suppressSearch) {
                return;
            }
            this.searchQuery = value;
            this.scrollY = 0;
            rebuildList();
        });
        // Restores the query kept from before re-initialisation while the responder is muted,
        // keeping the current scrollY.
        this.suppressSearch = true;
        searchField.method_1852(searchQuery);
        this.suppressSearch = false;
        method_37063(searchField);

        resetPage = class_4185.method_46430(class_2561.method_43471("torchpilot.screen.reset_page"), b -> {
            resetCategory();
            rebuildList();
        }).method_46434(x0, this.field_22790 - 24, 100, 20).method_46431();
        // The actions page has no reset button. This is decided when the buttons are built, from
        // the category selected at that time, and again whenever a category is picked.
        if (SettingsCatalog.CATEGORIES.get(categoryIndex).id().equals("actions")) {
            resetPage.field_22763 = false;
        }
        method_37063(resetPage);
        method_37063(class_4185.method_46430(class_2561.method_43471("torchpilot.screen.done"), b -> method_25419())
                .method_46434(x1 - 100, this.field_22790 - 24, 100, 20).method_46431());

        // Runs last because it needs the catalog and adds the row widgets after the fixed buttons.
        rebuildList();
    }

    /** Recreate the visible value widgets for the current category, or search results. */
    public void rebuildList() {
        // Old row widgets are removed from the screen first; otherwise each rebuild would leave
        // stale controls registered.
        for (class_339 old : listWidgets) {
            method_37066(old);
        }
        listWidgets.clear();
        rows.clear();

        // Without a query only the current category's settings are listed; with one, every
        // category is searched and matches are grouped under a header per category that has any.
        int offset = 0;
        String query = searchQuery.trim();
        List<Setting> all = catalog.settings();
        if (query.isEmpty()) {
            String id = SettingsCatalog.CATEGORIES.get(categoryIndex).id();
            for (Setting setting : all) {
                if (!setting.category.equals(id)) {
                    continue;
                }
                rows.add(rowFor(setting, offset));
                offset += heightOf(setting, null);
            }
        } else {
            // A category with no match gets no header, because the header is added only before its
            // first matching setting.
            for (SettingsCatalog.Category category : SettingsCatalog.CATEGORIES) {
                boolean addedHeader = false;
                for (Setting setting : all) {
                    if (!setting.category.equals(category.id()) || !setting.matches(query)) {
                        continue;
                    }
                    if (!addedHeader) {
                        rows.add(new Row(category.labelKey(), offset));
                        offset += HEADER_H;
                        addedHeader = true;
                    }
                    rows.add(rowFor(setting, offset));
                    offset += heightOf(setting, null);
                }
            }
        }
        contentHeight = offset;
        // Clamping matters when the list shrinks; a row of the old length could otherwise stay
        // scrolled past the end.
        scrollY = class_3532.method_15340(scrollY, 0, maxScroll());

        int rowW = contentRight() - contentX();
        for (Row row : rows) {
            List<class_339> widgets = row.widgets();
            for (int i = 0; i < widgets.size(); i++) {
                class_339 widget = widgets.get(i);
                // Only the first widget of a row is moved: a full-width action spans the row minus
                // 4 pixels each side, other rows put their control at controlX.
                if (i == 0 && row.setting() instanceof Setting.Action action && action.isFullWidth()) {
                    widget.method_46421(contentX() + 4);
                    widget.method_25358(rowW - 8);
                } else if (row.setting() instanceof Setting.Keybind && i == 1) {
                    widget.method_46421(controlX() + CONTROL_W - 34);
                } else if (i == 0) {
                    widget.method_46421(controlX());
                }
                // Widgets start off at y -100 and get their real positions in positionRows when
                // the next frame renders.
                widget.method_46419(-100);
                method_37063(widget);
                listWidgets.add(widget);
            }
        }
    }

    private Row rowFor(Setting setting, int offset) {
        // Widgets are created at y 0 and positioned later; the row width is passed for settings
        // that span the whole list.
        List<class_339> widgets = setting.widgets(controlX(), 0, CONTROL_W, contentRight() - contentX(), this);
        return new Row(setting, null, offset, widgets);
    }

    /** Reset only the current category, leaving every other group untouched. */
    private void resetCategory() {
        String id = SettingsCatalog.CATEGORIES.get(categoryIndex).id();
        // The controls page resets through the hotkey registry and sets the menu key back to N
        // instead of resetting its settings one by one.
        if (id.equals("controls")) {
            TorchPilotClient.instance().hotkeys().resetDefaults();
            setMenuKey(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_N));
            return;
        }
        for (Setting setting : catalog.settings()) {
            if (setting.category.equals(id)) {
                setting.reset();
            }
        }
    }

    // ---- keybind capture ---------------------------------------------------

    public boolean isListening(String id) {
        return id.equals(listeningId);
    }

    /**
     * Calling with the id being captured ends capture; any other id starts a new capture and drops
     * the modifiers from the earlier one.
     */
    public void toggleListening(String id) {
        if (id.equals(listeningId)) {
            stopListening();
        } else {
            listeningId = id;
            capturedModifiers.clear();
        }
        rebuildList();
    }

    /**
     * Sets the menu binding from the client, calls class_304.method_1426, and runs method_1640 on
     * field_1690 only when field_22787 is set.
     */
    public void setMenuKey(class_3675.class_306 key) {
        class_304 binding = TorchPilotClient.instance().menuKey();
        binding.method_1422(key);
        class_304.method_1426();
        if (field_22787 != null) {
            field_22787.field_1690.method_1640();
        }
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Escape never becomes a binding: during capture it only cancels it, otherwise it closes
        // the screen.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            if (listeningId != null) {
                stopListening();
                rebuildList();
            } else {
                method_25419();
            }
            return true;
        }
        if (listeningId != null) {
            // The menu binding takes one key: modifier presses are swallowed without ending
            // capture, and the first other key is bound on its own.
            if ("menu".equals(listeningId)) {
                if (!Hotkey.isModifier(input.comp_4795())) {
                    setMenuKey(class_3675.class_307.field_1668.method_1447(input.comp_4795()));
                    stopListening();
                    rebuildList();
                }
                return true;
            }
            // For other bindings, modifiers just accumulate; the first non-modifier key is then
            // bound with all of them.
            if (Hotkey.isModifier(input.comp_4795())) {
                capturedModifiers.add(input.comp_4795());
                return true;
            }
            // The set's order decides the order of the modifier array passed to Hotkey.of.
            int[] modifiers = capturedModifiers.stream().mapToInt(Integer::intValue).toArray();
            TorchPilotClient.instance().hotkeys().setBinding(listeningId,
                    Hotkey.of(modifiers, class_3675.class_307.field_1668.method_1447(input.comp_4795())));
            stopListening();
            rebuildList();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // While capturing, typed characters are reported handled and not passed on, so the search
        // field receives no text.
        return listeningId != null || super.method_25400(input);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // During capture a mouse button becomes the binding, taking any captured modifiers for
        // hotkeys and none for the menu key.
        if (listeningId != null) {
            if ("menu".equals(listeningId)) {
                setMenuKey(class_3675.class_307.field_1672.method_1447(click.method_74245()));
            } else {
                int[] modifiers = capturedModifiers.stream().mapToInt(Integer::intValue).toArray();
                TorchPilotClient.instance().hotkeys().setBinding(listeningId,
                        Hotkey.of(modifiers, class_3675.class_307.field_1672.method_1447(click.method_74245())));
            }
            stopListening();
            rebuildList();
            return true;
        }

        // Right-click resets the row under the cursor.
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_RIGHT
                && click.comp_4799() >= LIST_TOP && click.comp_4799() <= listBottom() && click.comp_4798() >= contentX()) {
            // Only a changed setting is reset; a right-click on a header or an unchanged row falls
            // through to normal handling.
            Row row = rowAt(click.comp_4799());
            if (row != null && row.setting() != null && row.setting().changed()) {
                row.setting().reset();
                rebuildList();
                return true;
            }
        }

        // Click or drag on the scrollbar jumps the list straight to a position.
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT && click.comp_4798() >= contentRight() - 5
                && click.comp_4799() >= LIST_TOP && click.comp_4799() <= listBottom() && maxScroll() > 0) {
            // The bar is the 5 pixels at the list's right edge and reacts only when the list can
            // scroll.
            draggingScrollbar = true;
            scrollTo(click.comp_4799());
            return true;
        }

        boolean consumed = super.method_25402(click, doubled);
        // The earlier branch returned if capture was active on entry, so a non-null id here was
        // set while super handled the click, and the click counts as consumed.
        if (listeningId != null) {
            return true;
        }
        return consumed;
    }

    @Override
    public boolean method_25403(class_11909 click, double draggedX, double draggedY) {
        // While dragging, the pointer position is mapped straight to a scroll position rather than
        // added as a delta.
        if (draggingScrollbar) {
            scrollTo(click.comp_4799());
            return true;
        }
        return super.method_25403(click, draggedX, draggedY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Cleared on any release before super runs, so a drag never continues into a later click.
        draggingScrollbar = false;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (mouseY >= LIST_TOP && mouseY <= listBottom() && mouseX >= contentX() && maxScroll() > 0) {
            // Each wheel step moves 24 pixels, clamped to the scroll range.
            scrollY = class_3532.method_15340(scrollY - (int) (vertical * 24), 0, maxScroll());
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    /**
     * Hit test using the same offsets and heights as the layout; the first row whose span holds
     * mouseY wins, and null means empty space.
     */
    private Row rowAt(double mouseY) {
        for (Row row : rows) {
            int top = LIST_TOP + row.offset() - scrollY;
            int h = row.setting() == null ? HEADER_H : heightOf(row.setting(), null);
            if (mouseY >= top && mouseY < top + h) {
                return row;
            }
        }
        return null;
    }

    /**
     * Runs at the start of every render, so scrolling only changes scrollY and widgets follow on
     * the next frame.
     */
    private void positionRows() {
        for (Row row : rows) {
            int y = LIST_TOP + row.offset() - scrollY;
            int h = row.setting() == null ? HEADER_H : heightOf(row.setting(), null);
            // A row that is partly outside the list hides all its widgets, so controls never
            // overlap the search field or the bottom buttons.
            boolean visible = y >= LIST_TOP && y + h <= listBottom();
            for (class_339 widget : row.widgets()) {
                widget.method_46419(y + 2);
                widget.field_22764 = visible;
            }
        }
    }

    /** Centre the thumb at mouseY, snapped to the nearest scroll position. */
    private void scrollTo(double mouseY) {
        int viewport = listBottom() - LIST_TOP;
        int thumbH = thumbHeight();
        // Maps the pointer to the thumb's centre: with a 166-pixel viewport, a 68-pixel thumb and
        // maxScroll 234, mouseY 130 gives (130 - 46 - 34) / 98, about 0.51, and scrollY 119.
        double fraction = (mouseY - LIST_TOP - thumbH / 2.0) / Math.max(1, viewport - thumbH);
        scrollY = class_3532.method_15340((int) Math.round(fraction * maxScroll()), 0, maxScroll());
    }

    /**
     * Thumb size follows the visible share of the content, with a 20-pixel floor; 166 * 166 / 400
     * gives 68.
     */
    private int thumbHeight() {
        int viewport = listBottom() - LIST_TOP;
        return Math.max(20, viewport * viewport / Math.max(1, contentHeight));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Positions are updated before super draws the widgets so they appear at the current
        // scroll in the same frame.
        positionRows();
        int x0 = contentX();
        int x1 = contentRight();

        int catY = 19 + categoryIndex * 20;
        context.method_25294(MARGIN - 1, catY - 1, MARGIN + SIDEBAR_W + 1, catY + 19, 0xFFF6CA4B);

        // Hover fill is skipped during capture and for headers, and is drawn before super so
        // widgets draw over it.
        if (listeningId == null && mouseY >= LIST_TOP && mouseY <= listBottom()
                && mouseX >= x0 && mouseX <= x1) {
            Row hovered = rowAt(mouseY);
            if (hovered != null && hovered.setting() != null && !(hovered.setting() instanceof Setting.Header)) {
                int y = LIST_TOP + hovered.offset() - scrollY;
                context.method_25294(x0, y, x1, y + heightOf(hovered.setting(), null), 0x18FFFFFF);
            }
        }

        super.method_25394(context, mouseX, mouseY, delta);

        for (Row row : rows) {
            int y = LIST_TOP + row.offset() - scrollY;
            int h = row.setting() == null ? HEADER_H : heightOf(row.setting(), null);
            // Labels use the same rule as widget visibility, so a label is never drawn without its
            // controls.
            if (y < LIST_TOP || y + h > listBottom()) {
                continue;
            }
            if (row.headerKey() != null) {
                context.method_27535(this.field_22793, class_2561.method_43471(row.headerKey()).method_27692(class_124.field_1065), x0 + 4, y + 6, 0xFFFFFFFF);
            } else if (row.setting() instanceof Setting.Action action && action.isFullWidth()) {
                // Full-width actions get no row label.
            } else if (row.setting() instanceof Setting.Header) {
                context.method_27535(this.field_22793, row.setting().label().method_27661().method_27692(class_124.field_1065), x0 + 4, y + 6, 0xFFFFFFFF);
            } else {
                // A changed setting shows a marker after its label; copying the label first leaves
                // the setting's own text unchanged.
                class_2561 label = row.setting().changed()
                        ? row.setting().label().method_27661().method_10852(class_2561.method_43470(" \u2022").method_27692(class_124.field_1065))
                        : row.setting().label();
                context.method_27535(this.field_22793, label, x0 + 4, y + 3, -1);
                String description = row.setting().description().getString();
                // The description is cut to the space left of the control column, 256 - 108 - 14 =
                // 134 pixels on a 400-pixel-wide screen.
                context.method_25303(this.field_22793, this.field_22793.method_27523(description, controlX() - x0 - 14), x0 + 4, y + 14, 0xFF9AA3AD);
            }
        }

        if (maxScroll() > 0) {
            int viewport = listBottom() - LIST_TOP;
            int thumbH = thumbHeight();
            // The long cast keeps the product from overflowing before the division by maxScroll.
            int thumbY = LIST_TOP + (int) ((long) scrollY * (viewport - thumbH) / Math.max(1, maxScroll()));
            context.method_25294(x1 - 5, LIST_TOP, x1 - 1, listBottom(), 0x40000000);
            context.method_25294(x1 - 5, thumbY, x1 - 1, thumbY + thumbH, 0xFF8B8B8B);
        }

        if (listeningId != null) {
            String hint = "menu".equals(listeningId)
                    ? class_2561.method_43471("torchpilot.screen.listening_single").getString()
                    : class_2561.method_43471("torchpilot.screen.listening_combo").getString();
            context.method_27534(this.field_22793, class_2561.method_43470(hint).method_27692(class_124.field_1054),
                    this.field_22789 / 2, 7, 0xFFFFFF00);
        } else {
            context.method_27534(this.field_22793, class_2561.method_43471("torchpilot.screen.title").method_27661().method_27692(class_124.field_1065),
                    this.field_22789 / 2, 7, 0xFFFFFFFF);
        }

        if (searchField.method_1882().isEmpty() && !searchField.method_25370()) {
            context.method_27535(this.field_22793, class_2561.method_43471("torchpilot.screen.search_hint").method_27692(class_124.field_1080),
                    x0 + 4, 26, -1);
        }

        // Shown only when a query yielded no rows; an empty category without a query draws nothing
        // here.
        if (!searchQuery.isBlank() && rows.isEmpty()) {
            context.method_27534(this.field_22793,
                    class_2561.method_43469("torchpilot.screen.no_results", searchQuery.trim()).method_27692(class_124.field_1080),
                    (x0 + x1) / 2, (LIST_TOP + listBottom()) / 2 - 4, -1);
        }
    }

    private void stopListening() {
        listeningId = null;
        capturedModifiers.clear();
    }

    @Override
    public void method_25419() {
        // Closing always turns hudEdit off and saves the config before the parent screen is
        // restored.
        ModConfig config = TorchPilotClient.instance().config();
        config.hudEdit = false;
        config.save();
        field_22787.method_1507(parent);
    }
}
