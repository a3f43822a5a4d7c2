Feature: Cukes
  Counting the cucumbers in a basket.

  Background:
    Given I have 5 cukes

  Scenario: Eating some
    When I eat 2 cukes
    Then I should have 3 cukes left
    And the basket holds:
      | colour | count |
      | green  | 3     |

  Scenario: Writing a note
    Given a note saying:
      """
      Buy more cukes
      """
    When I paint the basket red
    Then I see 5 cukes
    And I sing a song

  Scenario Outline: Eating many
    When I eat <eaten> cukes
    Then I should have <left> cukes left

    Examples:
      | eaten | left |
      | 1     | 4    |
      | 2     | 3    |
