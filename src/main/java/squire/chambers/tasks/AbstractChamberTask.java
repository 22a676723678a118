/*
 * Base for every raid task. run only lets the subclass act when the player is in an instanced
 * region, the plug-in is not paused, a layout has been scouted, the local player exists and the
 * subclass's canStart agrees. It then sets prayers, swaps to the subclass's gear and returns the
 * subclass's room action result. The layout and the local player are stored on each run for the
 * shared helpers, which pick up ground items, click a room object and judge whether the scouted
 * layout is acceptable. The constant and string tables are static and built once when the class
 * loads.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class AbstractChamberTask extends Task {
   /**
    * Static and shared by every task instance. It is overwritten at the start of each run, so
    * shouldSkipChamber and the other helpers are only valid after a run has stored a layout.
    */
   protected static ChamberState chamberState;
   private static String[] strings;
   private static int[] constants;
   protected final SquireChambersPlugin plugin;
   protected final SquireChambersConfig config;
   protected final Client client;
   protected Player player;
   protected Random random = new Random();

   static {
      initConstants();
      initStrings();
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isNotPositive(int value) {
      return value <= 0;
   }

   /**
    * Returns false when an item whose name starts with strings[4] is already held, or when no
    * walkable ground item with id 20996 exists. Otherwise it returns true for this tick while it
    * frees one slot, waits for movement to end, or interacts. A true result therefore means the
    * task is still busy with the pick-up.
    */
   protected boolean pickUpTargetItem() {
      if (isNonZero(Inventory.contains(item -> item.getName().startsWith(strings[constants[9]])) ? 1 : 0)) {
         return constants[1] != 0;
      } else {
         TileItem nearest = TileItems.getNearest(item -> {
            // constants[0] is 1 and constants[1] is 0, so the low bit of matches carries the
            // filter's boolean.
            int matches = isEqual(item.getId(), constants[8])
                  && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)
                        ? constants[0]
                        : constants[1];
            return (matches & 1) != 0;
         });
         if (isNull(nearest)) {
            return constants[1] != 0;
         } else if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            this.plugin.makeInventorySpace();
            "".length();
            return constants[0] != 0;
         } else if (isNonZero(this.player.isMoving() ? 1 : 0)) {
            return constants[0] != 0;
         } else {
            nearest.interact(strings[constants[6]]);
            return constants[0] != 0;
         }
      }
   }

   @Inject
   protected AbstractChamberTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      this.plugin = plugin;
      this.config = config;
      this.client = client;
   }

   private static void initStrings() {
      // Seven slots are filled, indices 0 to 6 through constants[1], [0], [6], [2], [9], [10] and
      // [5]. The decrypting helpers catch their errors and return null, so a failed entry stays
      // null.
      strings = new String[constants[11]];
      strings[constants[1]] = xorDecode("", "");
      strings[constants[0]] = decryptDes("", "");
      strings[constants[6]] = xorDecode("", "");
      strings[constants[2]] = xorDecode("", "");
      strings[constants[9]] = xorDecode("", "");
      strings[constants[10]] = decryptWithHashedKey("", "");
      strings[constants[5]] = decryptWithHashedKey("", "");
   }

   public abstract EquipmentSetup getEquipmentSetup();

   public abstract List<Prayer> getPrayers();

   private static boolean isNull(Object value) {
      return value == null;
   }

   // lookup table for the numeric literals used throughout this class
   private static void initConstants() {
      // Entries 0 and 1 (1 and 0) serve as true and false. Entry 6 (2) is the value
      // Cipher.DECRYPT_MODE has. Entry 12 (8) is the DES key length in bytes. Entry 5 evaluates to
      // 6 and entry 2 to 3.
      constants = new int[13];
      constants[0] = " ".length();
      constants[1] = 0;
      constants[2] = "   ".length();
      constants[3] = 60;
      constants[4] = 90;
      constants[5] = 127 ^ 121;
      constants[6] = "  ".length();
      constants[7] = 6573;
      constants[8] = 20996;
      constants[9] = 4;
      constants[10] = 5;
      constants[11] = 7;
      constants[12] = 8;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   /**
    * Prayers are flicked only when the subclass returns a non-empty list and prayer points are
    * above zero. In any other case every prayer is turned off. Vespula's room alone uses the
    * two-argument flick, with true.
    */
   private void flickPrayers() {
      List prayers = this.getPrayers();
      if (isNotNull(prayers) && isZero(prayers.isEmpty() ? 1 : 0) && isPositive(Prayers.getPoints())) {
         if (isSame(this.plugin.getCurrentRoom().getRoomType(), RoomType.VESPULA)) {
            Prayers.flick(prayers, constants[0] != 0);
            "".length();
         } else {
            Prayers.flick(prayers);
            "".length();
         }
      } else {
         Prayers.disableAll();
      }
   }

   /**
    * Looks for the nearest object named strings[5] that offers action strings[6] inside the given
    * room, and returns false when none exists. At or below 60 run energy it always interacts with
    * strings[1]. Above 60 it uses strings[0] only within 6 tiles and below 90 energy. For example,
    * energy 75 at 4 tiles interacts and returns true, while energy 95 returns false.
    */
   protected boolean interactNearestObject(ChambersRoom raidRoom) {
      TileObject nearest = TileObjects.getNearest(object -> {
         int matches = isNonZero(object.getName().equals(strings[constants[10]]) ? 1 : 0)
               && isNonZero(object.hasAction(new String[] { strings[constants[5]] }) ? 1 : 0)
               && isNonZero(raidRoom.containsLocatable(object) ? 1 : 0)
                  ? constants[0]
                  : constants[1];
         return (matches & 1) != 0;
      });
      if (isNull(nearest)) {
         return constants[1] != 0;
      } else if (isGreater(Movement.getRunEnergy(), constants[3])) {
         // with enough run energy, only interact when close by and energy is not nearly full
         if (isLess(Movement.getRunEnergy(), constants[4])
            && isLess(nearest.distanceTo(this.player), constants[5])) {
            nearest.interact(strings[constants[1]]);
            return constants[0] != 0;
         } else {
            return constants[1] != 0;
         }
      } else {
         nearest.interact(strings[constants[0]]);
         return constants[0] != 0;
      }
   }

   private static boolean isNotSame(Object a, Object b) {
      return a != b;
   }

   /**
    * The key is the first 8 bytes of the digest of the key text. The input is Base64 text
    * decrypted in mode 2. Any exception is printed and yields null.
    */
   private static String decryptDes(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(
            Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[12]),
            "DES"
         );
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[6], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public abstract boolean canStart();

   private static boolean isLess(int a, int b) {
      return a < b;
   }

   private static boolean isGreater(int a, int b) {
      return a > b;
   }

   /**
    * Returns false at once when any room is unscouted, or when a disabled puzzle room is present.
    * Otherwise it returns true only when exactly three combat rooms remain after start, scavenger,
    * farming and end rooms are excluded, and each of them is an enabled boss. For example, Tekton,
    * Vasa and Guardians with all toggles on gives true; turning Vasa off gives false. A combat
    * room listed twice counts twice toward the three.
    */
   protected boolean shouldSkipChamber() {
      int noUnknownRooms = isZero(chamberState.getRooms().contains(RoomType.UNKNOWN_COMBAT) ? 1 : 0)
            && isZero(chamberState.getRooms().contains(RoomType.UNKNOWN_PUZZLE) ? 1 : 0)
            ? constants[0]
            : constants[1];
      if (isZero(noUnknownRooms)) {
         return constants[1] != 0;
      } else {
         List rooms = chamberState.getRooms();
         ArrayList combatRooms = new ArrayList();
         ArrayList puzzleRooms = new ArrayList();

         for(int index = constants[1]; isLess(index, rooms.size()); ++index) {
            RoomType room = (RoomType)rooms.get(index);
            if (isNotSame(room, RoomType.START)
               && isNotSame(room, RoomType.SCAVENGERS)
               && isNotSame(room, RoomType.FARMING)) {
               if (isSame(room, RoomType.END)) {
                  "".length();
               } else {
                  if (isSame(room.getCategory(), RoomCategory.COMBAT)) {
                     combatRooms.add(room);
                     "".length();
                  }

                  if (isSame(room.getCategory(), RoomCategory.PUZZLE)) {
                     puzzleRooms.add(room);
                     "".length();
                  }
               }
            }
         }

         if (isZero(this.config.enableCrabs() ? 1 : 0)
            && isNonZero(chamberState.getRooms().contains(RoomType.CRABS) ? 1 : 0)) {
            return constants[1] != 0;
         } else if (isZero(this.config.enableIceDemon() ? 1 : 0)
            && isNonZero(chamberState.getRooms().contains(RoomType.ICE_DEMON) ? 1 : 0)) {
            return constants[1] != 0;
         } else if (isZero(this.config.enableThieving() ? 1 : 0)
            && isNonZero(chamberState.getRooms().contains(RoomType.THIEVING) ? 1 : 0)) {
            return constants[1] != 0;
         } else if (isZero(this.config.enableTightrope() ? 1 : 0)
            && isNonZero(chamberState.getRooms().contains(RoomType.TIGHTROPE) ? 1 : 0)) {
            return constants[1] != 0;
         } else {
            ArrayList enabledBosses = new ArrayList();
            if (isNonZero(this.config.enableVespula() ? 1 : 0)
               && isNonZero(chamberState.canDoVespula() ? 1 : 0)) {
               enabledBosses.add(RoomType.VESPULA);
               "".length();
            }

            if (isNonZero(this.config.enableVasa() ? 1 : 0)) {
               enabledBosses.add(RoomType.VASA);
               "".length();
            }

            if (isNonZero(this.config.enableTekton() ? 1 : 0)) {
               enabledBosses.add(RoomType.TEKTON);
               "".length();
            }

            if (isNonZero(this.config.enableMuttadiles() ? 1 : 0)) {
               enabledBosses.add(RoomType.MUTTADILES);
               "".length();
            }

            if (isNonZero(this.config.enableGuardians() ? 1 : 0)) {
               enabledBosses.add(RoomType.GUARDIANS);
               "".length();
            }

            return isNonZero(enabledBosses.containsAll(combatRooms) ? 1 : 0)
                  && isEqual(combatRooms.size(), constants[2])
               ? constants[0] != 0
               : constants[1] != 0;
         }
      }
   }

   private static boolean isEqual(int a, int b) {
      return a == b;
   }

   /**
    * Base64-decodes the input, then XORs each character with the key's characters in turn,
    * wrapping to the key's start when it runs out.
    */
   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[1];
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int index = constants[1]; isLess(index, length); ++index) {
         char current = chars[index];
         builder.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
      }

      return String.valueOf(builder);
   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   /**
    * Follows the same flow as pickUpTargetItem for walkable items with id 6573, using action
    * strings[3]. It skips the held-item check, so it keeps picking up while such items lie nearby.
    */
   protected boolean pickUpBonusItem() {
      TileItem nearest = TileItems.getNearest(item -> {
         int matches = isEqual(item.getId(), constants[7])
               && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)
                  ? constants[0]
                  : constants[1];
         return (matches & 1) != 0;
      });
      if (isNull(nearest)) {
         return constants[1] != 0;
      } else if (isNonZero(Inventory.isFull() ? 1 : 0)) {
         this.plugin.makeInventorySpace();
         "".length();
         return constants[0] != 0;
      } else if (isNonZero(this.player.isMoving() ? 1 : 0)) {
         return constants[0] != 0;
      } else {
         nearest.interact(strings[constants[2]]);
         return constants[0] != 0;
      }
   }

   public abstract boolean performRoomAction();

   /**
    * Each failed gate returns false without acting. The layout and the local player are stored
    * before canStart, so subclasses and helpers can read them there. Prayers and gear are handled
    * on every passing tick, before the room action.
    */
   public boolean run() {
      if (isZero(this.client.isInInstancedRegion() ? 1 : 0)) {
         return constants[1] != 0;
      } else if (isNonZero(this.config.pause() ? 1 : 0)) {
         return constants[1] != 0;
      } else {
         chamberState = this.plugin.getChamberState();
         if (isNull(chamberState)) {
            return constants[1] != 0;
         } else {
            this.player = Players.getLocal();
            if (isNull(this.player)) {
               return constants[1] != 0;
            } else if (isZero(this.canStart() ? 1 : 0)) {
               return constants[1] != 0;
            } else {
               this.flickPrayers();
               this.equipSetup();
               return this.performRoomAction();
            }
         }
      }
   }

   /**
    * Does nothing when the subclass gives no setup or the setup is already worn. The swap is
    * attempted even when the drop could not make room.
    */
   private void equipSetup() {
      EquipmentSetup setup = this.getEquipmentSetup();
      if (isNull(setup)) {
         "".length();
      } else if (isNonZero(setup.isEquipped() ? 1 : 0)) {
         "".length();
      } else {
         // a worn shield that the setup does not use needs a free inventory slot
         if (isNonZero(Inventory.isFull() ? 1 : 0)
            && isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD))
            && isNotPositive(setup.get(EquipmentInventorySlot.SHIELD))) {
            this.plugin.makeInventorySpace();
            "".length();
         }

         Gear.swapTo(setup);
         "".length();
      }
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   private static boolean isSame(Object a, Object b) {
      return a == b;
   }

   /**
    * Unlike decryptDes, the whole digest is used as the key. Any exception is printed and yields
    * null.
    */
   private static String decryptWithHashedKey(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(
            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ""
         );
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[6], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
