/*
 * Registers call types with the Ruby call-type registry so that Cucumber step definitions and
 * parameter types are recognised in Ruby code. Every step keyword, listed for all Gherkin
 * languages, gets its own RubyCucumberCallType whose command name is that keyword, so a call like
 * Given(/^a user$/) or its German, Russian or Japanese counterpart is matched the same way. One
 * extra CucumberParameterTypeCallType is registered for ParameterType calls. The registry holds
 * what is added here; this provider keeps no state of its own beyond the constant keyword table.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeProvider;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeRegistry;

@SuppressWarnings({"LocalCanBeFinal", "DuplicateStringLiteralInspection"})
public final class RubyCucumberCallTypeProvider implements RubyCallTypeProvider{
  // step keywords of all Gherkin languages
  @NonNls private static final String[] STEP_DEFINITION_CALLS = {"Дадено", "Atès", "І", "Kuid", "عندما", "אז", "Siis", "그리고", "I CAN HAZ", "Dengan", "కాని", "Gegeben seien", "Тоді", "А", "假如", "もし", "那么", "Atunci", "mä", "Допустим", "И", "Then", "بفرض", "هنگامی", "Δεδομένου", "조건", "Kui", "Biết", "Diberi", "Youse know when youse got", "Avast!", "Kun", "Тогда", "*", "ಮತ್ತು", "Tetapi", "Коли", "an", "ただし", "AN", "Maka", "Dadas", "Sed", "మరియు", "7", "Entao", "假定", "wann", "Dati fiind", "किन्तु", "A", "Ac", "Ond", "E", "و", "Potom", "Zatati", "I", "ならば", "Ak", "Tha", "Etant donnée", "An", "Та", "Y'know", "Etant données", "Όταν", "Kada", "Buh", "并且", "Þegar", "Y", "То", "假设", "Ва", "하지만", "Etant donnés", "Dados", "But", "BUT", "a", "Zakładając", "Niin", "Әгәр", "Zadato", "यदि", "آنگاه", "那麼", "Zadate", "Bet", "Then y'all", "Se", "Tha the", "Si", "Pak", "متى", "กำหนดให้", "चूंकि", "Soit", "ਤਦ", "Diyelim ki", "אזי", "Thurh", "तब", "Cho", "Pryd", "Khi", "कदा", "Jeśli", "Onda", "Агар", "และ", "Әмма", "अगर", "और", "Wtedy", "ਜਦੋਂ", "De", "Given y'all", "그러면", "Yeah nah", "並且", "เมื่อ", "Do", "Cand", "But y'all", "Һәм", "Τότε", "Нәтиҗәдә", "Aber", "Allora", "ನೀಡಿದ", "Αλλά", "しかし", "Un", "Ef", "Maar", "Akkor", "Если", "Donada", "Ketika", "Entonces", "En", "Eeldades", "ดังนั้น", "Und", "És", "Şi", "假設", "Припустимо, що", "Stel", "Et", "Ve", "Лекин", "dann", "Când", "Keď", "Дано", "Thì", "När", "К тому же", "तदा", "Lorsqu'", "แต่", "단", "Припустимо", "Étant donné", "Så", "Let go and haul", "Och", "וגם", "Når", "Donitaĵo", "Ðurh", "Әйтик", "तथा", "اما", "Aleshores", "בהינתן", "And y'all", "Alors", "Jeżeli", "Anrhegedig a", "Вә", "Wenn", "Gegeben sei", "Aye", "When y'all", "ಆದರೆ", "Daţi fiind", "ನಂತರ", "Ha", "Бирок", "Gdy", "Amennyiben", "ਜਿਵੇਂ ਕਿ", "Pokud", "Lorsque", "Gitt", "만약", "만일", "前提", "Fakat", "Kiedy", "Wun", "Pero", "It's just unbelievable", "Когато", "Dann", "Mas", "Duota", "WEN", "Þa þe", "Þa", "पर", "Аммо", "Given", "ਪਰ", "Ir", "Và", "awer", "اذاً", "ਅਤੇ", "O zaman", "Και", "Și", "Étant données", "ಸ್ಥಿತಿಯನ್ನು", "当", "먼저", "Ja", "Givun", "Quan", "Youse know like when", "Oraz", "But at the end of the day I reckon", "A zároveň", "Также", "同时", "Tapi", "Али", "Donat", "Але", "ਜੇਕਰ", "Etant donné", "Quando", "Mutta", "A také", "Dat fiind", "Dan", "When", "Dar", "Онда", "Tad", "當", "ఈ పరిస్థితిలో", "Kemudian", "Givet", "ثم", "Ale", "Za předpokladu", "Když", "Ali", "かつ", "Tak", "Dați fiind", "而且", "Унда", "Als", "A tiež", "Atesa", "כאשר", "Gangway!", "जब", "Кад", "Ða", "Ama", "А також", "Bagi", "但是", "Zadani", "Нехай", "Pokiaľ", "با فرض", "Þurh", "Задато", "Kad", "Cal", "Però", "Kai", "Ma", "Angenommen", "Kaj", "Задате", "And", "Задати", "Якщо", "Men", "同時", "Za predpokladu", "Blimey!", "لكن", "Quand", "Када", "Когда", "Но", "Étant donnés", "Þá", "परन्तु", "Dado", "Majd", "Zadan", "Gegeven", "Amikor", "Too right", "Yna", "Adott", "Nhưng", "Étant donnée", "Пусть", "A taktież", "但し", "అప్పుడు", "Zadano", "Dun", "Date fiind", "Mając", "ugeholl", "Cando", "Entón", "చెప్పబడినది", "Eğer ki", "Data", "DEN", "Tada", "אבל", "Date", "Den youse gotta", "Logo", "Dati", "Apabila", "Então", "Og", "Dato", "Cuando", "Oletetaan", "Dada", "Mais", "Ða ðe", "Ләкин"};
  @NonNls public static final String STEP = "step";

  @Override
  public void registerCallTypes(@NotNull RubyCallTypeRegistry registry) {
    // The keyword is the only thing distinguishing these call types; for example, the entries
    // Given and Gegeben sei each produce a separate RubyCucumberCallType that extracts the pattern
    // from the first argument in the same way. Keywords in the table that differ only in case,
    // such as And and AN, are registered separately because each is passed through as written.
    for (final String stepDefinitionName : STEP_DEFINITION_CALLS) {
      registry.registerCallType(new RubyCucumberCallType(stepDefinitionName));
    }
    // Registered once after the loop through the array form of the registry method; its command
    // name comes from the PARAMETER_TYPE constant rather than from the keyword table.
    registry.registerCallTypes(new RubyCallType[]{new CucumberParameterTypeCallType()});
  }
}
