/*
 * Builds an in-process game session for the mod and drives it through text commands. start loads
 * the mod once per process: loadMod finds the compiled classes beside META-INF/mods.toml,
 * registers their client-side event subscribers, constructs every @Mod class, then posts the block
 * and item registry events, client setup and the two colour events on the mod bus. Each host then
 * gets a new server with the Gear Forge at forgePos, a creative level-4 player beside it and a
 * client-side LocalPlayer with the same name. run turns one command line into a block use, an
 * input event on the open screen at the tracked mouse position, or a text report, and main feeds
 * it standard input.
 */
package hu.sellalix.vaultartificer.example;

import hu.sellalix.vaultartificer.registry.ModBlocks;

import iskallia.vault.init.ModConfigs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A stand-in host for the mod: it does the game's and Forge's part and no more. It loads the
 * Vault stand-in's content, loads the mod, starts a server with a creative operator standing
 * next to a placed Gear Forge, opens a 480x360 window and then reads commands, one a line.
 */
public final class HostExample {

    /**
     * Filled by the ColorHandlerEvent.Block that loadMod posts; since loading happens once per
     * process, every host and test reads the same tints from here.
     */
    public static final BlockColors BLOCK_COLORS = new BlockColors();
    public static final ItemColors ITEM_COLORS = new ItemColors();
    /**
     * Guards the one-time load; it is static, so a second start in the same process skips
     * registration and only builds new server, player and client state.
     */
    private static boolean loaded;

    /**
     * Each host gets its own server, made current in the constructor, so the latest host created
     * is the one ServerLifecycleHooks reports.
     */
    public final MinecraftServer server = new MinecraftServer();
    /**
     * The constructor places the Gear Forge at this block, and the use command always targets it.
     */
    public final BlockPos forgePos = new BlockPos(0, 64, 0);
    public final ServerPlayer player;
    public final Minecraft client = Minecraft.m_91087_();
    /**
     * Last point set by click, drag, scroll or hover, 0,0 until then; frame renders at it and
     * input events are sent at it.
     */
    private int mouseX;
    private int mouseY;

    private HostExample() {
        ServerLifecycleHooks.setCurrentServer(server);
        server.level.setBlock(forgePos, ModBlocks.GEAR_FORGE.get());
        // nameUUIDFromBytes hashes the name, so the player's UUID is the same in every run.
        player = new ServerPlayer(server.level, UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        player.creative = true;
        player.permissionLevel = 4;
        // Puts the player in the block beside the forge at 0,64,0; the create-packet test moves
        // the player to x 9.5 to be out of reach and back here afterwards.
        player.setPos(1.5, 64, 0.5);
        server.players.add(player);
        NetworkRegistry.connect(player);
        client.m_91152_(null);
        // The client player is built from the server player's m_142081_ value and name on a Level
        // constructed with true; the chat command reads messages from both players.
        client.f_91074_ = new LocalPlayer(new Level(true), player.m_142081_(), player.getName());
        client.f_91068_.m_90911_("");
    }

    /** Loads the mod once per process, then starts a fresh server, player and client state. */
    public static HostExample start() {
        if (!loaded) {
            loaded = true;
            // Set before the mod is loaded, so anything using AWT later in the same process runs
            // without a display.
            System.setProperty("java.awt.headless", "true");
            // Makes ModList report these ids as loaded; ArtificerAccessTest adds luckperms the
            // same way.
            ModList.get().mods.addAll(List.of("minecraft", "forge", "the_vault", "vaultartificer"));
            ModConfigs.register();
            loadMod();
        }
        return new HostExample();
    }

    /** What the mod loader does: the @Mod class, the subscribers, the registry step, client setup. */
    private static void loadMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = modClasses();
        // First pass: a class is registered only if it has @Mod.EventBusSubscriber and its value
        // includes Dist.CLIENT, so server-only subscribers are skipped; Bus.MOD goes to the mod
        // bus and any other bus to MinecraftForge.EVENT_BUS.
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Second pass: each @Mod class is built through its public no-argument constructor, which
        // also runs its static initialisers if nothing has yet; a reflective failure stops loading
        // with the class's name.
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                try {
                    type.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot construct mod " + type.getName(), e);
                }
            }
        }
        // Posted only after both passes, so the subscribers registered above receive every event;
        // blocks are registered before items so block items can refer to their block.
        modBus.post(new RegistryEvent.Register<>(ForgeRegistries.BLOCKS));
        modBus.post(new RegistryEvent.Register<>(ForgeRegistries.ITEMS));
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        // runQueuedWork runs the work handed to the setup event's queue, after every listener has
        // seen the event.
        setup.runQueuedWork();
        // The colour events fill BLOCK_COLORS and ITEM_COLORS; VaultArtificerTest reads tint
        // 0xC9A7FF from them.
        modBus.post(new ColorHandlerEvent.Block(BLOCK_COLORS));
        modBus.post(new ColorHandlerEvent.Item(ITEM_COLORS));
    }

    /** Every class beside the mod's mods.toml, loaded without running its initialisers. */
    private static List<Class<?>> modClasses() {
        ClassLoader loader = HostExample.class.getClassLoader();
        // mods.toml marks the root of the mod's output: its parent is META-INF, and the parent of
        // that is the directory the classes are walked from.
        URL toml = loader.getResource("META-INF/mods.toml");
        Path root;
        try {
            root = Paths.get(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Cannot find the mod's classes", e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(file -> file.toString().endsWith(".class")).map(file -> {
                // A path relative to the root becomes a binary name by turning separators into
                // dots and dropping the six characters of ".class", e.g.
                // hu/sellalix/vaultartificer/VaultArtificer.class gives
                // hu.sellalix.vaultartificer.VaultArtificer; nested classes keep their $ names.
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                try {
                    // Loaded with initialize false, so no static initialiser runs while scanning;
                    // classes that cannot be loaded or linked come back null and are filtered out
                    // below.
                    return Class.forName(name.substring(0, name.length() - 6), false, loader);
                } catch (ClassNotFoundException | LinkageError e) {
                    return null;
                }
            }).filter(type -> type != null).collect(Collectors.toList());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the mod's classes", e);
        }
    }

    public static void main(String[] args) throws IOException {
        HostExample host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Reads commands until end of input; blank lines are skipped, and each other line is
        // echoed trimmed after "> " and followed by run's result.
        while ((line = in.readLine()) != null) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                System.out.println(host.run(line.trim()));
            }
        }
    }

    /** Runs one command and returns what it printed. */
    public String run(String line) {
        // Words are split on single spaces, so the first word is the command and rest is
        // everything after it and one space: "type a b" gives rest "a b", and a bare "shot" gives
        // an empty rest.
        String[] words = line.split(" ");
        String rest = line.length() > words[0].length() ? line.substring(words[0].length() + 1) : "";
        // The screen open before the command; drag, scroll and key send every event to this one
        // screen, while click and type read client.f_91080_ again because an event may change it.
        Screen screen = client.f_91080_;
        switch (words[0]) {
            case "use" -> {
                Block block = server.level.getBlock(forgePos);
                // Calls the block's use handler directly, as the main hand hitting forgePos, on
                // the server level with the server player.
                block.m_6227_(block.defaultBlockState(), server.level, forgePos, player, InteractionHand.MAIN_HAND,
                        new BlockHitResult(forgePos));
                return "used the Gear Forge; " + screenName();
            }
            case "click" -> {
                if (screen == null) {
                    return "no screen is open";
                }
                // Moves before rendering so the frame and both events use the new point; a fourth
                // word selects the button, 0 by default.
                move(words[1], words[2]);
                int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                frame();
                client.f_91080_.m_6375_(mouseX, mouseY, button);
                // The press may have closed the screen, so the release goes only to a screen still
                // open after it.
                if (client.f_91080_ != null) {
                    client.f_91080_.m_6348_(mouseX, mouseY, button);
                }
                return "clicked " + mouseX + " " + mouseY + "; " + screenName();
            }
            case "drag" -> {
                if (screen == null) {
                    return "no screen is open";
                }
                // Renders and presses at the old mouse position before moving: dragging from 10 20
                // to 40 25 presses at 10 20, sends one drag to 40 25 with deltas 30 and 5, and
                // releases at 40 25, all with button 0.
                frame();
                int fromX = mouseX;
                int fromY = mouseY;
                screen.m_6375_(fromX, fromY, 0);
                move(words[1], words[2]);
                screen.m_7979_(mouseX, mouseY, 0, mouseX - fromX, mouseY - fromY);
                screen.m_6348_(mouseX, mouseY, 0);
                return "dragged from " + fromX + " " + fromY + " to " + mouseX + " " + mouseY + "; " + screenName();
            }
            case "scroll" -> {
                if (screen == null) {
                    return "no screen is open";
                }
                move(words[1], words[2]);
                frame();
                // The amount is the third argument parsed as a double; unlike drag, the frame is
                // rendered after the move.
                screen.m_6050_(mouseX, mouseY, Double.parseDouble(words[3]));
                return "scrolled " + words[3] + "; " + screenName();
            }
            case "type" -> {
                if (screen == null) {
                    return "no screen is open";
                }
                frame();
                // Each UTF-16 unit of rest goes to the current screen as one character event with
                // modifiers 0, and the screen is read again before every character.
                rest.chars().forEach(c -> client.f_91080_.m_5534_((char) c, 0));
                return "typed \"" + rest + "\"; " + screenName();
            }
            case "key" -> {
                if (screen == null) {
                    return "no screen is open";
                }
                frame();
                // The key code is the first argument; scan code and modifiers are 0.
                screen.m_7933_(Integer.parseInt(words[1]), 0, 0);
                return "pressed key " + words[1] + "; " + screenName();
            }
            case "hover" -> {
                // Only records the position; the next command that renders a frame, such as text,
                // draws at it.
                move(words[1], words[2]);
                return "mouse at " + mouseX + " " + mouseY;
            }
            case "text" -> {
                StringBuilder out = new StringBuilder(screenName());
                // One line per drawn text, "x y text", after the screen-name line;
                // GearForgeBlockTest.at parses this output to find click points.
                for (Minecraft.DrawnText text : frame().texts()) {
                    out.append('\n').append(text.x()).append(' ').append(text.y()).append(' ').append(text.text());
                }
                return out.toString();
            }
            case "shot" -> {
                try {
                    // rest is the output path; a write error is returned as text instead of ending
                    // the run.
                    frame().savePng(Paths.get(rest));
                } catch (IOException e) {
                    return "cannot write " + rest + ": " + e.getMessage();
                }
                return "saved " + rest;
            }
            case "inv" -> {
                StringBuilder out = new StringBuilder("inventory:");
                player.inventory.forEach(stack -> out.append("\n  ").append(stack));
                out.append("\ndropped in the world:");
                server.level.drops.forEach(drop -> out.append("\n  at ").append(drop.x()).append(' ').append(drop.y())
                        .append(' ').append(drop.z()).append(": ").append(drop.stack()));
                return out.toString();
            }
            case "clip" -> {
                return "clipboard: " + client.f_91068_.getClipboard();
            }
            case "chat" -> {
                StringBuilder out = new StringBuilder("chat:");
                Stream.concat(player.messages.stream(), client.f_91074_.messages.stream())
                        .map(Component::getString).forEach(message -> out.append("\n  ").append(message));
                return out.toString();
            }
            case "gamemode" -> {
                // Only the exact word creative selects creative; any other rest, including none,
                // gives survival.
                player.creative = "creative".equals(rest);
                return "game mode " + (player.creative ? "creative" : "survival");
            }
            case "op" -> {
                player.permissionLevel = Integer.parseInt(words[1]);
                return "operator level " + player.permissionLevel;
            }
            default -> {
                return "unknown command: " + words[0];
            }
        }
    }

    private void move(String x, String y) {
        mouseX = Integer.parseInt(x);
        mouseY = Integer.parseInt(y);
    }

    private Minecraft.Frame frame() {
        // Input commands render first, so the screen has been drawn at the current mouse position
        // before it receives the event.
        return client.renderFrame(mouseX, mouseY);
    }

    private String screenName() {
        Screen screen = client.f_91080_;
        // Used as the tail of most command replies.
        return screen == null ? "no screen open" : "screen: " + screen.getClass().getSimpleName();
    }
}
